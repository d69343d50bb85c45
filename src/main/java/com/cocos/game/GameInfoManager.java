/*
 * Connects a Cocos game's script layer to Android services and third-party SDKs through static
 * methods that share one set of static fields. mCtx must be assigned before use, because views,
 * preferences, system services and SDK calls all go through it; init then prepares the vibrator
 * and wake lock. initSDK drives the startup chain. A successful platform init notifies script,
 * configures the SDK and calls login. A completed login stores the token, login type and guest
 * flag, sends them to script, then initializes AppLovin, whose completion creates and loads the
 * rewarded ad. Results go back to script as JavaScript source evaluated on the game thread.
 */
package com.cocos.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SDKConfig;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * getInstance creates the one object lazily on first call, with no locking; apart from the wake
 * lock, all state is in static fields.
 */
public class GameInfoManager{

    /**
     * Activity used for system services, preferences, views and SDK calls; it is public, assigned
     * from outside, and must be set before those methods run.
     */
    public static CocosActivity mCtx;
    public static String mDeviceId ="";
    public static Vibrator mVibrator;
    private static GameInfoManager instance;
    /**
     * Changed only through setLoginState and setRealNameState; the SDK login callback below does
     * not touch either flag.
     */
    private static boolean isLoginSuccess;
    private static boolean isRealNameSuccess;
    /**
     * These four strings stay empty until a login completes; mIsGuest then holds "1" or "0".
     */
    private static String mUserId = "";
    private static String mToken = "";
    private static String mLoginType = "";
    private static String mIsGuest = "";
    private static final String TAG = "GameInfoManagerLog";

    /**
     * Created by init; stays null if the power service is unavailable or init has not run.
     */
    private PowerManager.WakeLock wakeLock;

    public static GameInfoManager getInstance(){
        if(null == instance) instance = new GameInfoManager();
        return instance;
    }
    @SuppressLint("InvalidWakeLockTag")
    public static void init(){
        // Runs after mCtx is set, and before onResumeAcqure, onPauseRelease or vibrator, which
        // read the objects created here.
        mVibrator = (Vibrator)getInstance().mCtx.getSystemService(Context.VIBRATOR_SERVICE);
        PowerManager pm = (PowerManager) getInstance().mCtx.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // FULL_WAKE_LOCK keeps the screen on while held; wake locks count references by
            // default, so acquire and release calls have to stay paired, and releasing a lock that
            // is not held throws.
            getInstance().wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wNNzSSeLhdUBQoOOoQ");
        }
    }
    public static void onResumeAcqure() {
        getInstance().wakeLock.acquire();
    }
    public static void onPauseRelease() {
        getInstance().wakeLock.release();
    }
    protected static Handler mUIHandler; // Handler on UIThread.
    private static ImageView mWelcome;
    public static void showImgLaunch()
    {
        // new Handler() binds to the calling thread's looper, so removeLaunchImage later posts
        // back to whichever thread ran this.
        mUIHandler = new Handler();
        // Lays the splash view over the existing content in a fixed 1024x1024 box, which
        // center-crop scaling fills.
        mCtx.addContentView(createLaunchImage(), new WindowManager.LayoutParams(1024, 1024));
    }

    protected static ImageView createLaunchImage() {
        mWelcome = new ImageView(mCtx);
        // Resolves the drawable by its fully qualified name at runtime; getIdentifier returns 0
        // when no such resource exists.
        int iconId = mCtx.getResources().getIdentifier("com.acezmeta.radish:drawable/background_splash", null, null);
        mWelcome.setImageResource(iconId);
        mWelcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWelcome;
    }

    public static boolean isDebug()
    {
        return false;
    }

    public static void initSDK() {
        // The callback passed here receives every later SDK event (init, login, logout), so its
        // handlers stay active for the app's lifetime.
        QuickGameManager.getInstance().init( mCtx, "YOUR_QUICKGAME_PRODUCT_CODE", new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                if (isSuccess) {
                     // Script hears of the successful init before the SDK config is applied and
                     // login starts.
                     javaToTs("callPlatformInitSuccess","");
                    SDKConfig config = new SDKConfig.Builder()
                            //用户中心显示协议
                            .showServicesAndPrivacyPolicy()
                            //登录面板协议显示
                            .showLoginServicesAndPrivacyPolicy()
                            .build();
                    QuickGameManager.getInstance().setSdkConfig(config);
                    // login picks interactive or silent login from the stored logout tag.
                    login();
                } else {
                    Toast.makeText(mCtx, "初始化失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoginFinished(QGUserData data, QGUserHolder userHolder) {
                // Any other state code is ignored, with no toast and no script callback.
                if (userHolder.getStateCode() == QGUserHolder.DONE) {
                    // Fields are read only when the state code is DONE; data is not used on the
                    // cancel or failure paths.
                    String userId = data.getUid();
                    String token = data.getToken();
                    String loginType = data.getOpenType();
                    boolean isGuest = data.isGuest();
                    mToken = token;
                    mLoginType = loginType;
                    // The guest flag is stored and sent as the string "1" or "0" rather than a
                    // boolean.
                    if(isGuest){
                        mIsGuest = "1";
                    }else{
                        mIsGuest = "0";
                    }
                    setUserId(userId);
                    JSONObject params = null;
                    try {

                        params = new JSONObject();
                        params.put("token",mToken);
                        params.put("uid",userId);
                        params.put("loginType",mLoginType);
                        params.put("isGuest",mIsGuest);

                    } catch (Exception e) {
                    }
                    // Sends one JSON string; javaToTs quotes it and calls
                    // window.JAVATOTS.javaToTsLoginSuccess with it.
                    javaToTs("javaToTsLoginSuccess",params.toString());

                    // Clearing the tag makes the next login() use freeLogin instead of the
                    // interactive login.
                    GameInfoManager.saveData("logouttag","");
                    // Privacy flags are applied before initializeSdk: consent true, age-restricted
                    // false, do-not-sell true.
                    AppLovinPrivacySettings.setHasUserConsent( true , mCtx );
                    AppLovinPrivacySettings.setIsAgeRestrictedUser( false ,mCtx );
                    AppLovinPrivacySettings.setDoNotSell( true , mCtx );
                    AppLovinSdk.getInstance( mCtx ).setMediationProvider( "max" );
                    // The rewarded ad and float view are created only after AppLovin reports it is
                    // ready, so until then rewardedAd is null and showAd does nothing; each
                    // completed login runs this sequence again.
                    AppLovinSdk.initializeSdk( mCtx, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                        {
                            createRewardedAd();
                            QuickGameManager.getInstance().showFloatView(mCtx);
                        }
                    } );



                } else if(userHolder.getStateCode() == QGUserHolder.CANCELLED){
                    Toast.makeText(mCtx, "登录取消",Toast.LENGTH_LONG).show();
                } else if(userHolder.getStateCode() == QGUserHolder.FAILED){
                    Toast.makeText(mCtx, "登录失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLogout() {
                // Storing "yes" in SharedPreferences keeps it across restarts, so the next login()
                // shows the interactive login instead of freeLogin.
                GameInfoManager.saveData("logouttag","yes");
                // Evaluated as a global function rather than under window.JAVATOTS.
                callbackGlobalToJs("logoutSuccess()");
            }

            @Override
            public void onGooglePlaySub(String orderId, String productId, boolean isPay, boolean isSuccess) {

            }
        });
    }

    public static void checkUpdate()
    {
        System.out.println("11111111111111111  23");
        // Needs GoogleUpdate.act to be set first; the answer arrives later through
        // checkGoogleUpdate in script.
        GoogleUpdate.checkUpdate();
    }

    /**
     * Null until createRewardedAd runs after AppLovin initialization.
     */
    static MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures and drives the retry delay; a successful load resets it to
     * 0.
     */
    private static int retryAttempt;

    public static void createRewardedAd()
    {
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_AD_UNIT_ID" , mCtx );
        rewardedAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                String msg = error.getMessage();
                String code = "RewardVideoAd onRewardedAdShowFail code = " + error.getCode() + "---message = " + msg;
                // Load failures report code -3; the SDK text is escaped so a quote or newline in
                // it cannot end the single-quoted JS argument early.
                callbackGlobalToJs("callbackRewardVideoResult(-3, '" + escapeJs(code) + "')");
                // Rewarded ad failed to load
                // Retry with exponentially higher delays up to a maximum delay of 64 seconds

                retryAttempt++;
                // Delay is 2 raised to min(6, attempts) seconds: the first failure waits 2000 ms,
                // the third 8000 ms, and the seventh still 64000 ms because the exponent stops at
                // 6.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

                // The handler binds to the looper of the thread delivering the callback; the retry
                // reloads the same rewardedAd object.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                // Display failures also report -3, then a fresh load starts so the next showAd has
                // an ad.
                callbackGlobalToJs("callbackRewardVideoResult(-3, '" + escapeJs(error.toString()) + "')");
                // Rewarded ad failed to display. Load the next ad.
                rewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
                // Display of the ad is reported to script as -5.
                callbackGlobalToJs("callbackRewardVideoResult(-5, 'RewardVideoAd close')");
            }

            @Override
            public void onAdClicked(final MaxAd ad)
            {
                // Clicks are reported as -4.
                callbackGlobalToJs("callbackRewardVideoResult(-4, 'RewardVideoAd bar click')");
            }

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                // Hiding sends -2 with the same text as the video-start callback, then preloads
                // the next ad so showAd can succeed again.
                callbackGlobalToJs("callbackRewardVideoResult(-2, 'RewardVideoAd show')");
                // rewarded ad is hidden. Pre-load the next ad
                rewardedAd.loadAd();
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd ad)
            {
                callbackGlobalToJs("callbackRewardVideoResult(-2, 'RewardVideoAd show')");
            }

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) {
                 // Completion is reported as 201, kept apart from the reward code 200.
                 callbackGlobalToJs("callbackRewardVideoResult(201, 'RewardVideoAd complete')");
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                 // Code 200 comes only from onUserRewarded.
                 callbackGlobalToJs("callbackRewardVideoResult(200, 'onRewardVerify')");
            }
        });
        // First load; later loads are started by the hide, display-failure and retry paths.
        rewardedAd.loadAd();
    }

    public static void showAd()
    {
        // When no ad exists or none is loaded, nothing is shown and nothing is sent to script.
        if ( rewardedAd != null && rewardedAd.isReady() )
        {
            rewardedAd.showAd();

        }
    }

    public static void loadAd() {
    }


    public static String getSystemLaunguage()
    {
        // Returns a BCP 47 tag such as "en-US" or "zh-CN".
        return Locale.getDefault().toLanguageTag();
    }


    public static void removeLaunchImage()
    {
        // Runs on mUIHandler's thread; mUIHandler is only set by showImgLaunch, so that must run
        // first.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWelcome != null) {
                    ((ViewGroup) mWelcome.getParent()).removeView(mWelcome);
                    // Clearing the field makes repeat calls do nothing.
                    mWelcome = null;
                }
            }
        });
    }

    public static String getAppPackageName(){
        // Returns "" when the lookup throws.
        String packageName = "";
        try
        {
            packageName = mCtx.getPackageName();
        }
        catch(Exception e)
        {
        }
        return packageName;
    }
    public static void checkDeviceIsRealName(){
    }

    public static void pay(String params) {
        try {
            // getString throws on any missing key, and the outer catch then drops the whole
            // payment without telling script.
            JSONObject jsonObject = new JSONObject(params);
            String orderSubject = jsonObject.getString("name");
            String productOrderId = jsonObject.getString("orderNo");
            String goodsId = jsonObject.getString("shop_id");
            String amount = jsonObject.getString("price");
            String suggestCurrency = jsonObject.getString("currency");
            String roleName = jsonObject.getString("rolename");
            String serverName = jsonObject.getString("server");
            String roleLevel = jsonObject.getString("titlelevel");
            String vipLevel = jsonObject.getString("viplevel");
            String gameParams = jsonObject.getString("payurl");

            // 构建订单对象
            QGOrderInfo orderInfo = new QGOrderInfo();
            orderInfo.setOrderSubject(orderSubject);
            orderInfo.setProductOrderId(productOrderId);
            // The script's payurl value travels as the order's extras parameters.
            orderInfo.setExtrasParams(gameParams);
            orderInfo.setGoodsId(goodsId);
            // The price string is parsed here; a non-numeric value throws and also ends in the
            // outer catch.
            orderInfo.setAmount(Double.valueOf(amount));
            orderInfo.setSuggestCurrency(suggestCurrency);

            orderInfo.setSkuType("inapp");
            // CP 服务器回调地址
            orderInfo.setCallbackURL("callbackUrl");
            // 构建角色对象
            QGRoleInfo roleInfo = new QGRoleInfo();
            // 角色ID
            roleInfo.setRoleId(mUserId);
            // 角色名称
            roleInfo.setRoleName(roleName);
            // 角色等级
            roleInfo.setRoleLevel(roleLevel);
            // 服务器名称
            roleInfo.setServerName(serverName);
            // vip等级
            roleInfo.setVipLevel(vipLevel);

            // The role ID is the stored login uid, so this needs a completed login; each outcome
            // sends one platformcallbackRecharge JSON whose code is 0 on success, -1 on failure
            // and -2 on cancel.
            QuickGameManager.getInstance().pay(mCtx, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {

                @Override
                public void onPaySuccess(String orderId, String orderNo, String goodsId, String extras) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("orderId",orderId);
                        jsonObject.put("orderNo",orderNo);
                        jsonObject.put("goodsId",goodsId);
                        jsonObject.put("code",0);
                    } catch (Exception e) {
                    }
                    // The JSON is escaped before being wrapped in single quotes as the JS
                    // argument.
                    callbackGlobalToJs("platformcallbackRecharge('" + escapeJs(jsonObject.toString()) + "')");
                }

                @Override
                public void onPayFailed(String orderId, String orderNo, String message) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("message",message);
                        jsonObject.put("orderNo",orderNo);
                        jsonObject.put("orderId",orderId);
                        jsonObject.put("code",-1);
                    } catch (Exception e) {
                    }

                    callbackGlobalToJs("platformcallbackRecharge('" + escapeJs(jsonObject.toString()) + "')");
                }

                @Override
                public void onPayCancel(String orderId, String orderNo, String message) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("message",message);
                        jsonObject.put("orderNo",orderNo);
                        jsonObject.put("orderId",orderId);
                        jsonObject.put("code",-2);
                    } catch (Exception e) {
                    }
                    callbackGlobalToJs("platformcallbackRecharge('" + escapeJs(jsonObject.toString()) + "')");
                }
            });

        } catch (Exception e) {
        }
    }


    public static void login()
    {

         // getData returns "" for a missing key, so a first launch uses freeLogin; the interactive
         // login appears only after onLogout stores "yes".
         if(getData("logouttag").equals("yes")){
             QuickGameManager.getInstance().login(mCtx);
         }else{
             QuickGameManager.getInstance().freeLogin( mCtx  );
         }



    }

    public static void logout()
    {
        QuickGameManager.getInstance().logout(mCtx);
    }


    public static void saveData(String key,String value) {
        // All values share the private "MyData" preferences file; apply updates the in-memory copy
        // at once and writes to disk asynchronously, so getData sees the new value immediately.
        SharedPreferences preferences = mCtx.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getData(String key) {
        SharedPreferences preferences = mCtx.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Prefixes the call with window.JAVATOTS.; for example callExitGame evaluates
     * window.JAVATOTS.callExitGame() on the game thread.
     */
    private static void callbackToJs(final String funcNm) {

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.JAVATOTS."+funcNm);
            }
        });
    }

    /**
     * Evaluates the given source unchanged on the game thread, so callers must supply complete,
     * already-escaped JavaScript.
     */
    public static void callbackGlobalToJs(final String funcNm) {

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(funcNm);
            }
        });
    }

    // Escapes a value for use inside a single-quoted JS string literal.
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text "null". Backslashes are doubled first, so the
        // ones added later for quotes and newlines are not doubled again; for example it's becomes
        // it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    public static void eventLog(String eventName,String param) {
        try{
            Map<String, Object> data = new HashMap<String, Object>();
            // getString coerces numbers and nested values to text, so AppsFlyer receives a flat
            // string map; invalid JSON goes to the catch and no event is logged.
            JSONObject jo = new JSONObject(param);
            Iterator<String> it = jo.keys();
            while(it.hasNext()) {
                String key = it.next();
                data.put(key,jo.getString(key));
            }
            AppsFlyerLib.getInstance().logEvent(mCtx, eventName, data, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    // Successfully logged event
                }

                @Override
                public void onError(int i, String s) {
                    // Failed to log event
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getVersionCode()
    {
        String versionCode = "";
        try
        {
            // The integer version code is returned as decimal text, or "" if the lookup fails.
            versionCode = Integer.valueOf(mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0).versionCode).toString();
        }
        catch(Exception e)
        {
        }
        return versionCode;
    }

    public static String getVersionName()
    {
        String versionName = "";
        try
        {
            versionName = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0).versionName;
        }
        catch(Exception e)
        {
        }
        return versionName;
    }

    public static String getNetworkState()
    {
        // Returns "wifi", "2g" through "5g", "other" or "not permission"; a Wi-Fi connection that
        // is connected or connecting wins before any cellular check.
        ConnectivityManager manager = (ConnectivityManager)getInstance().mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return "other";
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                NetworkInfo netWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netWifi != null) {
                    NetworkInfo.State tmpState = netWifi.getState();
                    if (tmpState != null && (tmpState == NetworkInfo.State.CONNECTED || tmpState == NetworkInfo.State.CONNECTING)) {
                        return "wifi";
                    }
                }
                TelephonyManager telephonyManager = (TelephonyManager)getInstance().mCtx.getSystemService(Context.TELEPHONY_SERVICE);
                if (null == telephonyManager) {
                    return "other";
                } else {
                    // Reading the cellular type needs READ_PHONE_STATE; without it script receives
                    // "not permission" instead of a generation.
                    if (ActivityCompat.checkSelfPermission(getInstance().mCtx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return "not permission";
                    }
                    int state = telephonyManager.getNetworkType();
                    // Any network type not listed gives "other". 19 is LTE carrier aggregation,
                    // which the SDK does not name publicly.
                    switch(state) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3g";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case 19:
                            return "4g";
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return "5g";
                        default:
                            return "other";
                    }

                }
            } else {
                return "other";
            }
        }
    }


    public static void onExportJsError(String strError){
        // Sends the script error to Bugly under the name JSError, with the same text as both
        // message and stack.
        CrashReport.postException(Thread.currentThread(),
                5,
                "JSError",
                strError,
                strError,
                null);
    }

    public static void vibrator(){
        // Waits 0 ms, then vibrates for 30 ms; repeat index -1 plays the pattern once.
        long[] pattern = {0, 30};
        mVibrator.vibrate(pattern, -1);
    }

    public static String getDeviceId(){
        // Holds "" until setDeviceId is called.
        return getInstance().mDeviceId;
    }

    public static void setDeviceId(String mDeviceId){
        getInstance().mDeviceId = mDeviceId;
    }

    public static void javaToTs(String call,String param){
        // For example javaToTs("f", "a'b") evaluates window.JAVATOTS.f('a\'b').
        callbackToJs(call + "('" + escapeJs(param) + "')");
    }

    public static void callExitGame(){
        callbackToJs("callExitGame()");
    }

    public static void setUserId(String userId){
        mUserId = userId;
    }

    public static String getUserId(){
        return mUserId;
    }

    public static String getToken() {
        return mToken;
    }

    public static String getIsGuest() {
        return mIsGuest;
    }

    public static String getLoginType() {
        return mLoginType;
    }

    public static void setLoginState(boolean isSuccess){
        isLoginSuccess = isSuccess;
    }

    public static boolean getLoginState(){
        return isLoginSuccess;
    }

    public static void setRealNameState(boolean isSuccess){
        isRealNameSuccess = isSuccess;
    }

    public static boolean getRealNameState(){
        return isRealNameSuccess;
    }

    public static void openPrivacyProtocol(){
        // Opens the privacy page with ACTION_VIEW through the startActivity wrapper below.
        Intent it = new Intent( );
        it.setData( Uri.parse( "https://www.studio.example/Privacy" ) );
        it.setAction( Intent.ACTION_VIEW );
        startActivity( mCtx, it );
    }

    public static void showLoginView(){
        isDebug();
    }

    public static String copyText(String message) {
        ClipboardManager clipboard = (ClipboardManager) getInstance().mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", message);
        clipboard.setPrimaryClip(clipData);
        // Returns its input unchanged after placing it on the clipboard.
        return message;
    }

    public static String getCopyText() {
        String message = "";
        ClipboardManager clipboard = (ClipboardManager) getInstance().mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read; with no clipboard, no clip, or an item without text
        // the result is "".
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            message = item.getText() == null ? "" : item.getText().toString();
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        return message;
    }


    public static void callRealNameSuccess(){
        callbackToJs("callRealNameSuccess()");
    }
    public static void callRealNameFail(){
        callbackToJs("callRealNameFail()");
    }

    /**
     * These helpers call window.JAVATOTS handlers; the variants that take params escape them into
     * a single-quoted argument.
     */
    public static void callLoginSuccess(String params){
        callbackToJs("callLoginSuccess('" + escapeJs(params) + "')");
    }
    public static void callLoginFail(String params){
        callbackToJs("callLoginFail('" + escapeJs(params) + "')");
    }

    public static void callSwitchAccountSuccess(String params){
        callbackToJs("callSwitchAccountSuccess('" + escapeJs(params) + "')");
    }
    public static void callSwitchAccountFail(){
        callbackToJs("callSwitchAccountFail()");
    }

    public static void callBindAccountSuccess(String params){
        callbackToJs("callBindAccountSuccess('" + escapeJs(params) + "')");
    }

    public static void callBindAccountFail(){
        callbackToJs("callBindAccountFail()");
    }
    public static void startActivity(CocosActivity cocosActivity, Intent intent){Logger.d("SafeDK-Special|SafeDK: Call> Lcom/cocos/lib/CocosActivity;->startActivity(Landroid/content/Intent;)V");
        // Null intents are ignored; any other intent goes to BrandSafetyUtils.detectAdClick before
        // the activity starts it.
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "com.chukong.cocosplay");
        cocosActivity.startActivity(intent);}



}
