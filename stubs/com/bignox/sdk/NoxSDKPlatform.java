/*
 * Keeps one shared instance whose app and user fields are set by init and sign-in; sign-out clears
 * the user and destroy clears both. A sign-in without a valid init answers 1003. A status queued
 * by setNextStatus is used once by the next sign-in, payment or exit; otherwise each uses its
 * default of 0, 1503 or 4102.
 */
package com.bignox.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.NoxListener;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

import java.util.UUID;

/**
 * Stand-in for the game SDK (sign-in and billing), which no registry serves.
 * It signs in a guest, never takes payment (answers unpaid) and has no screens of its own:
 * each answer is posted to the main thread, and each call is logged under {@link #TAG}.
 */
public class NoxSDKPlatform {
    public static final String TAG = "NoxSDK";

    private static final NoxSDKPlatform INSTANCE = new NoxSDKPlatform();
    private static Integer nextStatus;

    private KSAppEntity app;
    private KSUserEntity user;
    private OnLogoutListener logoutListener;

    public static void init(KSAppEntity entity, Activity activity, OnInitListener listener) {
        Log.i(TAG, "init " + entity);
        boolean valid = !TextUtils.isEmpty(entity.getAppId()) && !TextUtils.isEmpty(entity.getAppKey());
        INSTANCE.app = valid ? entity : null;
        answer(listener, valid ? 1005 : 1006, valid ? "initialised" : "app id or key missing", entity);
    }

    public static NoxSDKPlatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the status of the next answer to a sign-in, a payment or an exit. */
    public static void setNextStatus(int status) {
        nextStatus = status;
    }

    public void registerLogoutListener(OnLogoutListener listener) {
        Log.i(TAG, "registerLogoutListener");
        logoutListener = listener;
    }

    public void noxLogin(OnLoginListener listener) {
        Log.i(TAG, "noxLogin");
        if (app == null) {
            answer(listener, 1003, "not initialised", null);
            return;
        }
        int status = take(0);
        user = status == 0 ? new KSUserEntity(UUID.randomUUID().toString()) : null;
        answer(listener, status, status == 0 ? "guest signed in" : "sign-in not done", user);
    }

    public void noxLogout(OnLogoutListener listener) {
        Log.i(TAG, "noxLogout " + user);
        KSUserEntity old = user;
        user = null;
        answer(listener, 0, "signed out", old);
        if (logoutListener != null) {
            answer(logoutListener, 0, "signed out", old);
        }
    }

    public void noxConsume(KSConsumeEntity consume, KSUserRoleEntity role, OnConsumeListener listener) {
        Log.i(TAG, "noxConsume " + consume + " " + role);
        if (consume.getOrderCoin() <= 0) {
            answer(listener, 1510, "amount not above 0", consume);
            return;
        }
        int status = take(1503);
        answer(listener, status, status == 0 ? "paid" : "unpaid", consume);
    }

    public void noxCreateRole(KSUserRoleEntity role, OnCreateRoleListener listener) {
        Log.i(TAG, "noxCreateRole " + role);
        answer(listener, 0, "role created", role);
    }

    public void noxEntryGame(KSUserRoleEntity role, OnEntryListener listener) {
        Log.i(TAG, "noxEntryGame " + role);
        answer(listener, 0, "entered game", role);
    }

    public void noxExit(OnExitListener listener) {
        Log.i(TAG, "noxExit");
        // no exit screen here: the game shows its own (4102)
        answer(listener, take(4102), "exit", app);
    }

    public void noxPause() {
        Log.i(TAG, "noxPause");
    }

    public void noxResume() {
        Log.i(TAG, "noxResume");
    }

    public void noxDestroy() {
        Log.i(TAG, "noxDestroy");
        user = null;
        app = null;
    }

    private static int take(int status) {
        if (nextStatus != null) {
            status = nextStatus;
            nextStatus = null;
        }
        return status;
    }

    private static <T> void answer(final NoxListener<T> listener, final int status, final String message, final T object) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finish(new NoxEvent<T>(status, message, object));
            }
        });
    }
}
