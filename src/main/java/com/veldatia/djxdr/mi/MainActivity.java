/*
 * Hosts an Egret native game and bridges it to the ad, login and vibration services. onCreate
 * builds the engine, registers every JavaScript-to-native handler, loads the game, lays a splash
 * image over it and starts Pure. After that, the game script drives native calls by name, and
 * replies go back through callExternalInterface. The static inst_ reference lets the static
 * sendToJS_ helpers reach the live engine, so they are usable only between onCreate and onDestroy.
 * Lifecycle events are relayed both to the engine and, as text notifications, to Pure.
 */
package com.veldatia.djxdr.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvonia.Pure;
import com.valvonia.etc;
import com.valvonia.test.TestUI;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private final String TAG = "MainActivity";

    /**
     * Set in onCreate and cleared at the end of onDestroy. getGameObject and Emit dereference it
     * without a check, so calling them with no live activity throws a NullPointerException.
     */
    private static MainActivity inst_;

    public static MainActivity getInstance() {
        return inst_;
    }

    public static EgretNativeAndroid getGameObject() {
        return inst_.nativeAndroid;
    }


    /**Egret游戏外壳**/
    private EgretNativeAndroid nativeAndroid;
    /**显示开屏**/
    protected ImageView image;
    /**开屏布局**/
    protected WindowManager.LayoutParams params;

    /**
     * Created near the end of onCreate and used only by feed ad queries.
     */
    private MMAdFeed mmAdFeed = null;
    /**
     * Holds at most one loaded feed ad: each query destroys the previous one first, the notify
     * handlers act on it, and onDestroy releases it.
     */
    private MMFeedAd mmCurrentFeedAd = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the early returns below, so the static reference exists even when the
        // engine fails its GL check or fails to initialize.
        inst_ = this;

        //创建外壳对象
        nativeAndroid = new EgretNativeAndroid(this);
        /**检查是否支持OpenGL ES 2.0**/
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            // Returning here skips the content view, splash, Pure startup and feed ad setup, even
            // though nativeAndroid is already non-null.
            return;
        }

        /**
         * 【设置开启fps显示】
         * 如果开启，则显示fps性能面板
         */
        nativeAndroid.config.showFPS = false;

        /**
         * 【设置显示的fps】
         * 在显示fps性能面板的时候设置面板刷新率
         * 注意：参数必须 大于 0
         * */
        nativeAndroid.config.fpsLogTime = 30;

        /**
         * 【设置禁用原生的弹出控件】
         * 该项设置为false，traceOutput和showFPS都将使用使用原生控件显示。但可能无法在全面屏设备上正常，显示，请酌情选择隐藏的优先级。
         * (如果希望看到fps以及trace的数据，请在nativeTextOutput和showFps中 选择一个设置为 true)
         * */
        nativeAndroid.config.disableNativeRender = false;

        /**
         * 【设置游戏更新时，是否清除缓存】
         * 游戏更新以网络请求的形式进行时，是否清除缓存，如果设置为真，游戏中所有缓存将被清除
         * */
        nativeAndroid.config.clearCache = false;

        /**
         * 【设置加载超时时长】
         * */
        nativeAndroid.config.loadingTimeout = 0;

        /**
         * 【是否开启沉浸模式】
         * */
        nativeAndroid.config.immersiveMode = true;

        /**
         * 【是否需要Egret适配安全区】
         * 如果开启，Egret引擎设计宽高将被适配，主要针对刘海屏，请根据项目情况选择*/
        nativeAndroid.config.useCutout = true;


        //调用API注册JS回调
        setExternalInterfaces();

        //加载游戏入口地址
        if (!nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The engine's root layout becomes the content view first and the splash image is added
        // after it, so the splash draws over the game until the closeSplash message hides it.
        setContentView(nativeAndroid.getRootFrameLayout());
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Filling both axes makes the splash cover the whole window despite the WRAP_CONTENT size.
        params.gravity = Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL;

        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.splash);

        addContentView(image, params);

        // Startup runs before the first Notify, so Pure has been started by the time it receives
        // activity.create.
        Pure.Startup();

        Pure.Notify("activity.create");

        // The test panel is overlaid only when the debug flag in etc is set. Because it is added
        // after the splash, it appears on top of it.
        if (etc.debug__test_ui) new TestUI(this, R.layout.testing_gui).Show();

        //创建FeedAd
        {
            mmAdFeed = new MMAdFeed(this, "YOUR_FEED_AD_TAG_ID");
            // The feed ad loader receives the create event here, after which
            // sendToNative_queryFeedAd can use it.
            mmAdFeed.onCreate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pure is told about the pause before the engine pauses. onResume does the reverse,
        // resuming the engine before notifying Pure.
        Pure.Notify("activity.pause");

        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();

        Pure.Notify("activity.resume");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirmation dialog, and returning true consumes the key so default
        // handling does not finish the activity. Choosing the negative button only dismisses the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(getWindow().getContext())
                    .setTitle("系统提示")
                    .setMessage("是否要退出游戏？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // exitGame stops the engine, then System.exit ends the process, so
                            // onDestroy and its cleanup are never reached by this path.
                            nativeAndroid.exitGame();
                            System.exit(0);
                        }
                    }).setNegativeButton("否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }
            ).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 注册回调。
     **/
    private void setExternalInterfaces() {
        // Echo handler: any message sent on sendToNative comes back on sendToJS, prefixed with
        // "Get message: ".
        nativeAndroid.setExternalInterface("sendToNative", (String message) -> {
            Log.d(TAG, "Get message: " + message);
            nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
        });

        // The @-prefixed names receive engine state and error reports, which are only logged.
        nativeAndroid.setExternalInterface("@onState", (String message) -> {
            Log.e(TAG, "Get @onState: " + message);
        });

        nativeAndroid.setExternalInterface("@onError", (String message) -> {
            Log.e(TAG, "Get @onError: " + message);
        });

        nativeAndroid.setExternalInterface("@onJSError", (String message) -> {
            Log.e(TAG, "Get @onJSError: " + message);
        });

        nativeAndroid.setExternalInterface(
            "sendToNative_closeSplash",
            new INativePlayer.INativeInterface(){
                @Override
                public void callback(String message) {
                    Log.d(TAG, "sendToNative_closeSplash Get message: " + message);
                    onSendToNative_closeSplash();
                }
        });

        nativeAndroid.setExternalInterface(
            "sendToNative_exitApp",
            new INativePlayer.INativeInterface(){
                @Override
                public void callback(String message) {
                    Log.d(TAG, "sendToNative_exitApp Get message: " + message);
                    onSendToNative_exitApp();
                }
        });

        nativeAndroid.setExternalInterface(
                "sendToNative_vibrateShort",
            new INativePlayer.INativeInterface(){
                @Override
                public void callback(String message) {
                    Log.d(TAG, "sendToNative_vibrateShort Get message: " + message);
                    // The short vibration lasts 15 ms and the long one below lasts 400 ms; the
                    // message payload is only logged.
                    sendToNative_vibrate(15);
                }
        });

        nativeAndroid.setExternalInterface(
            "sendToNative_vibrateLong",
            new INativePlayer.INativeInterface(){
                @Override
                public void callback(String message) {
                    Log.d(TAG, "sendToNative_vibrateLong Get message: " + message);
                    sendToNative_vibrate(400);
                }
        });

        nativeAndroid.setExternalInterface(
            "sendToNative_queryFeedAd",
            new INativePlayer.INativeInterface(){
                @Override
                public void callback(String message) {
                    Log.d(TAG, "sendToNative_queryFeedAd Get message: " + message);
                    onSendToNative_queryFeedAd();
                }
            });

        nativeAndroid.setExternalInterface(
            "sendToNative_notifyFeedAdShown",
            new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d(TAG, "sendToNative_notifyFeedAdShown Get message: " + message);
                onSendToNative_notifyFeedAdShown();
            }
        });

        nativeAndroid.setExternalInterface(
                "sendToNative_notifyFeedAdClicked",
            new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d(TAG, "sendToNative_notifyFeedAdClicked Get message: " + message);
                onSendToNative_notifyFeedAdClicked();
            }
        });

        // These ad handlers use the payload only for logging and forward straight to Pure.
        nativeAndroid.setExternalInterface("sendToNative_showBannerAd", (String message) -> {
            Log.d(TAG, "sendToNative_showBannerAd: " + message);
            Pure.BannerShow();
        });

        nativeAndroid.setExternalInterface("sendToNative_hideBannerAd", (String message) -> {
            Log.d(TAG, "sendToNative_hideBannerAd: " + message);
            Pure.BannerHide();
        });

        nativeAndroid.setExternalInterface("sendToNative_showInterstitialAd", (String message) -> {
            Log.d(TAG, "sendToNative_showInterstitialAd: " + message);
            Pure.InterstitialShow();
        });

        nativeAndroid.setExternalInterface("sendToNative_showRewardedVideoAd", (String message) -> {
            Log.d(TAG, "sendToNative_showRewardedVideoAd: " + message);
            Pure.RewardedVideoShow();
        });

        nativeAndroid.setExternalInterface("sendToNative_login", (String message) -> {
            Log.d(TAG, "sendToNative_login");
            Pure.Login();
        });

        nativeAndroid.setExternalInterface("sendToNative_userAgreed", (String message) -> {
            Log.d(TAG, "sendToNative_userAgreed");
            // Inside the lambda, this is the activity, which the platform's consent and permission
            // calls take as their argument.
            MiCommplatform.getInstance().onUserAgreed(this);
        });

        nativeAndroid.setExternalInterface("sendToNative_requestPermission", (String message) -> {
            Log.d(TAG, "sendToNative_requestPermission");
            MiCommplatform.getInstance().requestPermission(this);
        });

    }


    /**
     * Every sendToJS_ helper funnels through here, passing the event name and payload to the game
     * via inst_.
     */
    private static void Emit(final String event_, final String json_) {
        inst_.nativeAndroid.callExternalInterface(event_, json_);
    }

    public static void sendToJS_LoginSuccess(String json_) {
        Emit("sendToJS_loginSuccess", json_);
    }

    public static void sendToJS_LoginFailure(String json_) {
        Emit("sendToJS_loginFailure", json_);
    }

    /**
     * Banner and interstitial readiness carry an empty payload; only the event name matters.
     */
    public static void sendToJS_BannerOnReady() {
        Emit("sendToJS_banner_ready", "");
    }

    public static void sendToJS_InterstitialOnReady() {
        Emit("sendToJS_interstitialOnReady", "");
    }

    /**
     * All rewarded video outcomes share one event name and differ only by payload: ready,
     * showFailed, rewarded or close.
     */
    public static void sendToJS_RewardedVideoOnReady() {
        Emit("sendToJS_showRewardedVideoAdResult", "ready");
    }

    public static void sendToJS_RewardedVideoOnShowFailed() {
        Emit("sendToJS_showRewardedVideoAdResult", "showFailed");
    }

    public static void sendToJS_RewardedVideoOnReward() {
        Emit("sendToJS_showRewardedVideoAdResult", "rewarded");
    }

    public static void sendToJS_RewardedVideoOnClose() {
        Emit("sendToJS_showRewardedVideoAdResult", "close");
    }


    /**
     * Answers on sendToJS_queryFeedAdResult with either the string fail or a JSON object holding
     * the first ad's title, description, image, icon and brand.
     */
    private void onSendToNative_queryFeedAd() {
        // The previous ad is destroyed before loading, so a failed load leaves no current ad and
        // the notify handlers become no-ops.
        if (null != this.mmCurrentFeedAd) {
            this.mmCurrentFeedAd.destroy();
            this.mmCurrentFeedAd = null;
        }

        //此处加载信息流广告
        MMAdConfig  adConfig = new MMAdConfig();
        // Requests a single ad with 240 by 240 images.
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                MainActivity.this.nativeAndroid.callExternalInterface("sendToJS_queryFeedAdResult", "fail");
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty result is reported with the same fail string as a load error.
                if(null == list || list.size()==0) {
                    MainActivity.this.nativeAndroid.callExternalInterface("sendToJS_queryFeedAdResult", "fail");
                    return;
                }

                //只取第一个广告对象
                MainActivity.this.mmCurrentFeedAd = list.get(0);
                JSONObject json = new JSONObject();
                try {
                    json.put("title", MainActivity.this.mmCurrentFeedAd.getTitle());
                    json.put("description", MainActivity.this.mmCurrentFeedAd.getDescription());
                    //image:List<MMAdImage>获得图片素材链接 brand:String
                    json.put("image", MainActivity.this.mmCurrentFeedAd.getImageList().size() > 0 ? MainActivity.this.mmCurrentFeedAd.getImageList().get(0).getUrl(): "");
                    json.put("icon", MainActivity.this.mmCurrentFeedAd.getIcon().getUrl());
                    json.put("brand", MainActivity.this.mmCurrentFeedAd.getBrand());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i("JSBridge", json.toString());
                MainActivity.this.nativeAndroid.callExternalInterface("sendToJS_queryFeedAdResult", json.toString());
            }
        });

    }

    private void onSendToNative_notifyFeedAdShown() {
        // Does nothing until a feed ad has been loaded, so a report arriving before the query
        // result is dropped.
        if (null == this.mmCurrentFeedAd) {return;}
        this.mmCurrentFeedAd.notifyAdShown();
        Log.d(TAG, "mmCurrentFeedAd.notifyAdShown()");
    }

    private void onSendToNative_notifyFeedAdClicked() {
        if (null == this.mmCurrentFeedAd) {return;}
        this.mmCurrentFeedAd.notifyAdClicked();
        Log.d(TAG, "mmCurrentFeedAd.notifyAdClicked()");
    }

    private void onSendToNative_closeSplash() {
        // image is null if onCreate returned before creating it. GONE also removes the splash from
        // layout.
        if (null != image) {
            image.setVisibility(View.GONE);
        }
    }

    private void onSendToNative_exitApp() {
        // Same exit sequence as confirming the back-key dialog.
        nativeAndroid.exitGame();
        System.exit(0);
    }

    private void sendToNative_vibrate(long milliseconds) {
        // Looks up the system vibrator on every call and vibrates once for the given number of
        // milliseconds.
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }


    @Override
    protected void onDestroy() {
        // The game platform is told before super.onDestroy. Pure is then notified and destroyed,
        // and the feed ad released, before inst_ is cleared last.
        MiCommplatform.getInstance().onMainActivityDestory();

        super.onDestroy();

        Pure.Notify("activity.destroy");

        Pure.Destroy();

        if (null != this.mmCurrentFeedAd) {
            this.mmCurrentFeedAd.destroy();
            this.mmCurrentFeedAd = null;
        }

        //移除引用，防止内存泄露。
        inst_ = null;

    }

}
