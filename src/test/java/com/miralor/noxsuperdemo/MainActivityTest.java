/*
 * Drives MainActivity under Robolectric against the NoxSDKPlatform stub, which posts each answer
 * to the main looper and logs each call under its tag. Every test calls start(), and steps that
 * expect SDK answers idle the main looper so posted answers run before assertions. Outcomes are
 * steered with setNextStatus, which holds for only the next sign-in, payment or exit. They are
 * read back from the loaded URL, toasts, dialogs, background visibility and the SDK log.
 */
package com.miralor.noxsuperdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnLogoutListener;
import com.shyh.yeshen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        // setup() takes the activity through create, start, resume and visible; answers to SDK
        // calls made there only arrive on the idle after it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as the stub's posted answers and what
        // they trigger.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView webView() {
        return activity.findViewById(R.id.root_web_view);
    }

    private View background() {
        return activity.findViewById(R.id.gameBg);
    }

    private String gameUrl() {
        // A loaded URL longer than this carries the signed-in user's uid.
        return activity.getString(R.string.zy_app_url) + "?uid=";
    }

    /** Calls the page's bridge, "android", as the page would. */
    private void callBridge(String name, String... args) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface("android");
        // Invokes every public method with this name; each string is one argument, so the method
        // must take exactly that many String parameters or invoke throws.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, (Object[]) args);
            }
        }
        idle();
    }

    private static List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        // Messages under the stub's tag in logging order; each begins with the SDK method name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NoxSDKPlatform.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void pressBack() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void startShowsBackgroundAndSetsUpWebView() {
        start();
        // An orientation value of "0" expects v_bg, any other value h_bg.
        int expected = "0".equals(activity.getString(R.string.zy_app_orientation)) ? R.mipmap.v_bg : R.mipmap.h_bg;
        assertEquals(expected, shadowOf(((ImageView) background()).getDrawable()).getCreatedFromResId());
        assertNotNull(shadowOf(webView()).getJavascriptInterface("android"));
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertTrue(webView().getSettings().getDomStorageEnabled());
        View decor = activity.getWindow().getDecorView();
        assertTrue(decor.getKeepScreenOn());
        // The navigation flag is only expected after a global layout pass, so one is dispatched by
        // hand.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void startSignsInAndOpensGame() {
        start();
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(gameUrl()) && url.length() > gameUrl().length());
        assertEquals(View.GONE, background().getVisibility());
    }

    @Test
    public void cancelledSignInShowsToastAndLoadsNothing() {
        // Sign-in is the first call to use the queued status, since init does not, so it answers
        // 1116 and makes no user.
        NoxSDKPlatform.setNextStatus(1116);
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录取消"));
        assertNull(shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, background().getVisibility());
    }

    @Test
    public void payShowsToastByStatus() throws Exception {
        start();
        // Nothing is queued, so the stub answers its default 1503 to this amount of 6.
        callBridge("pay", "6", "gold", "order-1", "r1", "hero", "p1", "s1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购买失败,status:1503"));
        // An amount of 0 is refused with 1510 before any queued status is read.
        callBridge("pay", "0", "gold", "order-2", "r1", "hero", "p1", "s1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("消费金额不合法,status:1510"));
        NoxSDKPlatform.setNextStatus(0);
        callBridge("pay", "6", "gold", "order-3", "r1", "hero", "p1", "s1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功购买,status:0"));
        // The toast includes the consume entity's toString, so the bridge's order id and amount
        // show through.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("goodsOrderId=order-3, orderCoin=6"));
    }

    @Test
    public void uploadReportsRoleToSdk() throws Exception {
        start();
        // The first argument picks the report: "0" gives noxCreateRole and "1" noxEntryGame,
        // checked as the last two log lines.
        callBridge("upload", "0", "r7", "hero", "s2");
        callBridge("upload", "1", "r7", "hero", "s2");
        List<String> log = sdkLog();
        String created = log.get(log.size() - 2);
        String entered = log.get(log.size() - 1);
        assertTrue(created, created.startsWith("noxCreateRole ") && created.contains("roleId=r7, roleName=hero"));
        assertTrue(entered, entered.startsWith("noxEntryGame ") && entered.contains("serverId=s2"));
    }

    @Test
    public void signOutFromSdkSignsInAgainAndReloadsGame() {
        start();
        String first = shadowOf(webView()).getLastLoadedUrl();
        // The stub answers this listener, then the activity's registered logout listener, which
        // signs in again with a new random uid.
        NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> event) {
            }
        });
        idle();
        String second = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(second, second.startsWith(gameUrl()));
        assertNotEquals(first, second);
        assertEquals(View.GONE, background().getVisibility());
    }

    @Test
    public void backKeyFollowsSdkExitStatus() {
        start();
        NoxSDKPlatform.setNextStatus(4101);
        pressBack();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        // Nothing is queued now, so the stub's default 4102 applies and the activity shows its own
        // exit dialog.
        pressBack();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        NoxSDKPlatform.setNextStatus(0);
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesSdk() {
        start();
        // Drops start-up log lines so only lifecycle calls are compared.
        ShadowLog.clear();
        controller.pause().resume().pause().stop().destroy();
        // stop() reaches no SDK method, so five transitions give four entries.
        assertEquals(Arrays.asList("noxPause", "noxResume", "noxPause", "noxDestroy"), sdkLog());
    }
}
