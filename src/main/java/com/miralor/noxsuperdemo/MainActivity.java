/*
 * Hosts a web game in a WebView and ties it to the SDK's account, role and payment calls. onCreate
 * builds the views and the JavaScript bridge, then starts SDK init. The init callback registers a
 * logout listener and, on status 1005, queues sdkLogin. A successful login stores uid and calls
 * loadGame, which opens the game URL with that uid and hides the background image. The page calls
 * back through the "android" bridge for purchases and role reports, and lifecycle and back-key
 * events are passed on to the SDK.
 */
package com.miralor.noxsuperdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;
import com.shyh.yeshen.R;

public class MainActivity extends Activity {
    public static final String TAG = MainActivity.class.getSimpleName();
    private Activity activity = this;

    private String appid;
    private String appkey;
    /**
     * Set only by a successful sdkLogin and cleared by the logout listener; loadGame reads it and
     * loads nothing while it is null or empty.
     */
    private String uid;

    private ImageView gameBgImageView;
    private WebView webView;

    /**
     * Replaced by a new entity on each upload call from the page; pay declares a local variable of
     * the same name, so this field never feeds a purchase.
     */
    KSUserRoleEntity userRoleEntity = new KSUserRoleEntity();


    /**
     * 当Activity被创建时：
     * 1. 初始化布局
     * 2. 初始化SDK，初始化成功后进行sdk登录，登录成功后加载游戏页面
     *
     * @param savedInstanceState Activity被系统销毁前保存状态值
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_main);

        // 初始化布局
        initView();

        //初始化sdk
        initSdk();

    }

    private void initView() {

        gameBgImageView = findViewById(R.id.gameBg);

        // The resource must hold an integer string or parseInt throws here during onCreate; 0
        // selects v_bg and any other integer selects h_bg.
        if (Integer.parseInt(activity.getString(R.string.zy_app_orientation)) == 0) {
            gameBgImageView.setImageResource(R.mipmap.v_bg);
        } else {
            gameBgImageView.setImageResource(R.mipmap.h_bg);
        }

        webView = findViewById(R.id.root_web_view);

        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static switch covers every WebView in the process, and the method exists only
            // from API 19, hence the version check.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        /** 设置支持JavaScript */
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to run and to reach the bridge below; DOM storage
        // lets the page use localStorage.
        webSettings.setJavaScriptEnabled(true);

        /**支持自动加载图片*/
        webSettings.setLoadsImagesAutomatically(true);

        /** 设置UTF-8 防止中文乱码 */
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A fixed 100% zoom keeps the system font-size setting from rescaling the page layout.
            webSettings.setTextZoom(100);
        }

        /** 使用NORMAL布局算法 */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, which the
            // default mode blocks from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /** 启用硬件加速 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        /**添加新的客户端通信接口*/
        webView.addJavascriptInterface(new Object() {

            // Registered under the name "android", so the page calls android.pay(...); only
            // annotated methods are reachable from JavaScript on API 17 and later, and every
            // argument arrives as a string.
            @JavascriptInterface
            public void pay(String price, String productName, String orderNo, String roleId, String roleName, String productId, String serverId) {

                KSConsumeEntity consumeEntity = new KSConsumeEntity();
                // price must be a whole number in decimal, e.g. "600" becomes an order coin of
                // 600; "6.00" makes parseLong throw before the SDK is called.
                long winCoin = Long.parseLong(price);

                consumeEntity.setGoodsTitle(productName);//商品名称。
                consumeEntity.setGoodsDesc(productName);//商品详细描述
                consumeEntity.setGoodsOrderId(orderNo);//商户订单号
                consumeEntity.setOrderCoin(winCoin);//订单支付金额
                consumeEntity.setNotifyUrl("");

                // A fresh local entity built from the page's arguments, independent of the field
                // that upload fills.
                KSUserRoleEntity userRoleEntity = new KSUserRoleEntity();
                userRoleEntity.setRoleId(roleId);
                userRoleEntity.setRoleName(roleName);
                userRoleEntity.setRoleGrade("10");
                userRoleEntity.setRoleCreateTime(System.currentTimeMillis());

                userRoleEntity.setServerId(serverId);
                userRoleEntity.setServerName(serverId);
                userRoleEntity.setVip("10");

                NoxSDKPlatform.getInstance().noxConsume(consumeEntity, userRoleEntity, new OnConsumeListener(){
                    @Override
                    public void finish(NoxEvent<KSConsumeEntity> event){

                        // Each result is shown as a toast: 0 purchase succeeded, 1510 invalid
                        // amount, 1509 user cancelled, 1503 purchase failed, and any other status
                        // only its number; each message appends the returned object's text when it
                        // is not null.
                        if(event.getStatus() == 0){
                            Toast.makeText(MainActivity.this,"成功购买,status:" + event.getStatus()
                                    + (event.getObject() != null ? event.getObject().toString() : ""),Toast.LENGTH_SHORT).show();
                        }else if(event.getStatus() == 1510){
                            Toast.makeText(MainActivity.this,"消费金额不合法,status:" + event.getStatus()
                                    + (event.getObject() != null ? event.getObject().toString() : ""),Toast.LENGTH_SHORT).show();
                        }else if(event.getStatus() == 1509){
                            Toast.makeText(MainActivity.this,"您取消了购买,status:" + event.getStatus()
                                    + (event.getObject() != null ? event.getObject().toString() : ""),Toast.LENGTH_SHORT).show();
                        }
                        else if(event.getStatus() == 1503){
                            Toast.makeText(MainActivity.this,"购买失败,status:" + event.getStatus()
                                    + (event.getObject() != null ? event.getObject().toString() : ""),Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(MainActivity.this,"status:" + event.getStatus()
                                    + (event.getObject() != null ? event.getObject().toString() : ""),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void upload(String flag, String roleID, String roleName, String serverID) {
                // flag "0" reports role creation, "1" reports entering the game, and any other
                // value only rebuilds the field with no SDK call.
                Log.w(TAG, "upload-->" + roleName + "-->" + serverID);
                // A new entity on every call, so a report never carries values left over from an
                // earlier one.
                userRoleEntity = new KSUserRoleEntity();
                userRoleEntity.setRoleId(roleID);
                // 角色名称
                userRoleEntity.setRoleName(roleName);
                // 游戏角色等级
                userRoleEntity.setRoleGrade("10");
                // 服务器ID
                userRoleEntity.setServerId(serverID);
                // 服务器名称
                userRoleEntity.setServerName(serverID);
                // 区域ID
                userRoleEntity.setZoneId("区域ID");
                // 区域名称
                userRoleEntity.setZoneName("区域名称");
                // VIP等级
                userRoleEntity.setVip("10");


                // "0"：创建角色，"1"：进入游戏
                if (flag.equals("0")) {
                    NoxSDKPlatform.getInstance().noxCreateRole(userRoleEntity, new OnCreateRoleListener() {

                        @Override
                        public void finish(NoxEvent<KSUserRoleEntity> event) {
                        }
                    });
                } else if (flag.equals("1")) {
                    NoxSDKPlatform.getInstance().noxEntryGame(userRoleEntity, new OnEntryListener() {

                        @Override
                        public void finish(NoxEvent<KSUserRoleEntity> event) {
                        }
                    });
                }
            }
        }, "android");

        //保持屏幕常亮，并在布局变化时隐藏底部的虚拟按键
        View decorView = getWindow().getDecorView();
        decorView.setKeepScreenOn(true);
        // Re-applies the hiding flags after each layout pass, because the system can clear them,
        // for example when the user reveals the bars.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                hideBottomUIMenu();
            }
        });
    }

    //通过flag隐藏底部虚拟按键
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // API 12 to 18 can only hide the navigation bar, and the flag is dropped on the next
            // touch; API 11 and below get no change.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Hides both bars and lays content out beneath them; sticky immersive mode lets a
            // swipe show the bars briefly, after which they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    private void initSdk() {

        //初始化
        Log.w(TAG, "开始初始化。。。");

        //初始化参数：KSAppEntity(AppId,AppKey)
        appid = getString(R.string.AppId);
        // AppId and AppKey come from string resources, so changing credentials means editing
        // resources, not code.
        appkey = getString(R.string.AppKey);

        KSAppEntity entity = new KSAppEntity();
        entity.setAppId(appid);
        entity.setAppKey(appkey);

        // 初始化
        NoxSDKPlatform.init(entity, MainActivity.this, new OnInitListener() {

            @Override
            public void finish(NoxEvent<KSAppEntity> event) {
                // The logout listener is registered whatever the init status, but login starts
                // only on 1005.
                Log.w(TAG, "初始化完成，状态：" + event.getStatus());

                /**
                 * 注册Logout接口：注销后显示背景图，并重新进行sdk的登录
                 */

                NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener() {

                    @Override
                    public void finish(NoxEvent<KSUserEntity> event) {
                        // Clearing uid first makes the loadGame call below return at once, so
                        // nothing reloads; the page stays until a new login succeeds and loadGame
                        // replaces it.
                        uid = null;
                        loadGame();
                        // Shown through runOnUiThread so the view is touched on the main thread
                        // whichever thread runs this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gameBgImageView.setVisibility(View.VISIBLE);
                            }
                        });
                        // 重新调用登录方法
                        sdkLogin();
                    }
                });

                // 初始化成功后直接进行登录接口调用
                if (event.getStatus() == 1005) {
                    startLogin();
                }
            }
        });
    }

    private void startLogin() {

        // A zero delay still posts to the main looper's queue, so sdkLogin runs on the main thread
        // after the init callback has returned.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                sdkLogin();
            }
        }, 0);
    }

    private void sdkLogin() {

        NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {

            @Override
            public void finish(NoxEvent<KSUserEntity> event) {
                KSUserEntity object = event.getObject();

                if (event.getStatus() == 0) {
                    // On status 0 the returned object supplies the uid; every failure branch below
                    // checks the object for null before printing it.
                    uid = object.getUid();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadGame();
                        }
                    });
                } else {
                    // Failure toasts per status: 1116 login cancelled, 1003 not initialized, 1004
                    // still initializing, 1006 init failed, and any other status with the SDK's
                    // message.
                    if (event.getStatus() == 1116) {
                        Toast.makeText(MainActivity.this, "登录取消,状态码：" + event.getStatus() + "," + (object != null ? object.toString() : ""), Toast.LENGTH_SHORT).show();
                    } else if (event.getStatus() == 1003) {
                        Toast.makeText(MainActivity.this, "未初始化,状态码：" + event.getStatus() + "," + (object != null ? object.toString() : ""), Toast.LENGTH_SHORT).show();
                    } else if (event.getStatus() == 1004) {
                        Toast.makeText(MainActivity.this, "正在初始化中,状态码：" + event.getStatus() + "," + (object != null ? object.toString() : ""), Toast.LENGTH_SHORT).show();
                    } else if (event.getStatus() == 1006) {
                        Toast.makeText(MainActivity.this, "初始化失败,状态码：" + event.getStatus() + "," + (object != null ? object.toString() : ""), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, "状态码：" + event.getStatus() + ",msg:" + event.getMessage() + ",obj:" + (object != null ? object.toString() : ""), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    //退出登录
    private void logout() {
        // Only shows the status of this logout request; clearing uid and logging in again are done
        // by the listener registered in initSdk.
        NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {

            @Override
            public void finish(NoxEvent<KSUserEntity> event) {
                Toast.makeText(MainActivity.this, "注销,状态码：" + event.getStatus(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            //具体sdk退出的流程交给SDK处理
            doExit();
            // Returning true consumes the key, so the Activity does not finish on its own; doExit
            // and the SDK callback decide what happens.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doExit() {

        // The SDK's exit status picks the action: 4101 does nothing, 4102 asks the user with a
        // dialog built here, 0 finishes the Activity, and any other status is ignored.
        NoxSDKPlatform.getInstance().noxExit(new OnExitListener() {

            @Override
            public void finish(NoxEvent<KSAppEntity> event) {

                // 4101：不做处理
                if (event.getStatus() == 4101) {
                    return;
                }

                // 4102：由游戏弹出退出确认对话框
                if (event.getStatus() == 4102) {

                    // 创建退出对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            MainActivity.this);
                    builder.setTitle("退出游戏");
                    builder.setMessage("是否退出游戏？");
                    // Cancelable lets the back key or a tap outside dismiss the dialog, which has
                    // the same effect as the cancel button.
                    builder.setCancelable(true);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finish alone would leave the process alive; System.exit ends it
                            // right after the finish request.
                            MainActivity.this.finish();
                            System.exit(0);
                        }
                    });
                    // The empty handler is enough, as the dialog closes on any button press and
                    // the game continues.
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }

                    });
                    // 显示对话框
                    builder.show();
                }

                // 0：直接结束当前Activity
                else if (event.getStatus() == 0) {
                    MainActivity.this.finish();
                }

            }
        });
    }

    private void loadGame() {

        // Guards every caller, including the logout listener, which clears uid just before calling
        // in.
        if (TextUtils.isEmpty(uid))
            return;

        gameBgImageView.setVisibility(View.GONE);

        // The uid is appended as a query parameter, e.g. uid 42 gives the resource value followed
        // by "?uid=42".
        String url = activity.getString(R.string.zy_app_url) + "?uid=" + uid;

        Log.w(TAG, "url--->" + url);

        webView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Lets the SDK release its resources before the Activity finishes being destroyed.
        NoxSDKPlatform.getInstance().noxDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume so the SDK resumes once the Activity is back in the
        // foreground.
        NoxSDKPlatform.getInstance().noxResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards each pause so the SDK can track when the game leaves the foreground.
        NoxSDKPlatform.getInstance().noxPause();
    }


}
