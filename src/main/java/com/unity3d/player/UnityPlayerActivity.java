/*
 * Hosts the Unity player as the whole content view and adds game-center services around it: login
 * with a role report, a real-name age check, analytics, and banner, native and reward video ads.
 * onCreate starts login at once and schedules the rest: analytics at 3 s, the age check at 10 s,
 * banners from 15 s on, and time and isClick switched at 120 s. The public ad and banner methods
 * post their work to the UI thread through act.runOnUiThread. Native ads use two passes: the first
 * call starts a load, and the load's success callback calls the same method again, which then
 * builds and adds the ad view. Lifecycle, memory and input events are forwarded to mUnityPlayer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.privacyview.PrivacyPolicyActivity;
import com.unity3d.player.privacyview.SPUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own INativeAdListener, so the large native ad loaded in showNativeAd reports
 * to onAdSuccess, onAdFailed and onAdError below.
 */
public class UnityPlayerActivity extends Activity
        implements IUnityPlayerLifecycleEvents, INativeAdListener {
    /**
     * Created in onCreate and set as the content view; every forward below reads it without a null
     * check, so onCreate must have run first.
     */
    protected UnityPlayer mUnityPlayer;

    //广告
    public UnityPlayerActivity act;
    /**
     * Replaced on each showVideoAd call. Its listener calls showAd through this static field, so
     * the ad shown is whichever one the field holds when the load answers.
     */
    public static RewardVideoAd mRewardVideoAd;
    /**
     * Counter tested by call(). In this class only call() writes it, resetting it to 1 after a
     * show.
     */
    public static int free = 1;

    /**
     * The banner layout from the latest ShowBanner, null before the first one. ShowBanner sets it
     * and mBannerAd together, so a non-null bannerView means mBannerAd is set as well.
     */
    public LinearLayout bannerView;

    /**
     * Loader for the large native ad, replaced on each load pass of showNativeAd.
     */
    public NativeAd mNativeAd;
    /**
     * Separate loader for the small floating ad, with its own anonymous listener in
     * showFloatingAd.
     */
    public NativeAd mNativeiconAd;
    /**
     * First ad from the latest successful load of each loader: mINativeAdDataSmall from the
     * floating loader, mINativeAdData from the large one.
     */
    public INativeAdData mINativeAdDataSmall, mINativeAdData;
    // Set when a load answers an ad, until its show method has built the view for it.
    private boolean nativeAdLoaded, floatingAdLoaded;
    /**
     * Inflated anew on each display pass; onResume empties both, and showNativeAd empties
     * nativeView before each pass.
     */
    public RelativeLayout nativeView, nativeViewSmall;//原生广告view
    public static String TAG = "oppo";


    /**
     * Both are reassigned by every ShowBanner; HideBanner and the next ShowBanner destroy the
     * current banner through mBannerAd.
     */
    public static ViewGroup mAdContainer;
    public static BannerAd mBannerAd;

    /**
     * Placement IDs given to the ad constructors: Banner_ID to BannerAd, Native_ID to both
     * NativeAd loaders and Reward_ID to RewardVideoAd.
     */
    public static String Splash_ID = "YOUR_SPLASH_ID", Banner_ID = "YOUR_BANNER_ID", Native_ID = "YOUR_NATIVE_ID",
            Reward_ID = "YOUR_REWARD_ID", Interstitial_ID = "YOUR_INTERSTITIAL_ID", INTERSTITIAL_VIDEO_POS_ID = "";

    //友盟参数
    public static String Umkey = "YOUR_UMENG_APPKEY", QuDao = "oppo";
    /**
     * Real-name dialog, set by showVerifiedInfo and closed by a successful login or by an age of
     * 18 or more. It stays null until the first prompt, hence the null checks before dismiss.
     */
    public VerifiedInfo dialog;

    private long versionCode;
    /**
     * Preference keys written when the player leaves through the real-name dialog's exit button.
     */
    private String SP_VERSION_CODE = "sp_version_code", SP_PRIVACY = "sp_privacy";
    private long currentVersionCode;
    private boolean isCheckPrivacy = false;
    /**
     * Created by startBannerTimer and cancelled in onDestroy; its thread only posts work to the UI
     * thread.
     */
    private Timer bannerTimer;


    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The Unity command line travels in the "unity" intent extra; it goes through
        // updateUnityCommandLineArguments and is written back before the player is built, so an
        // override changes what later readers of the intent see.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity is both context and lifecycle listener, so this player calls
        // onUnityPlayerUnloaded and onUnityPlayerQuitted below.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The callbacks and timers below use act as context and to post to the UI thread, so it is
        // set before login starts and before any timer is scheduled.
        act = this;

        // The SDK is initialised before oppoInto, which reaches it through getInstance().doLogin.
        GameCenterSDK.init("YOUR_APP_SECRET", this);

        // Created on the main thread, so every runnable posted through it runs on the UI thread.
        Handler handler = new Handler();

        //延时3s
        handler.postDelayed(new Runnable() {
            // Runs 3000 ms after onCreate: analytics start with Umkey and QuDao, then page
            // collection is set to manual mode and process events are enabled.
            @Override
            public void run() {
                //初始化分析
                UMConfigure.init(act, Umkey, QuDao, UMConfigure.DEVICE_TYPE_PHONE, null);//大部分应用用UMConfigure.DEVICE_TYPE_PHONE
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
                UMConfigure.setProcessEvent(true);
            }
        }, 3000);

        // layoutInDisplayCutoutMode exists from API 28 on; with SHORT_EDGES the window may draw
        // into a cutout on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Login starts at once, well before the age check posted below.
        oppoInto();


        //实名认证
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 10000 ms after onCreate, whether or not login has finished by then.
                getVerifiedInfo();
            }
        }, 10000);


        // startBannerTimer() shows banners at 15 s and then every 30 s. time() sets time to 1 after
        // 120 s. The two are independent, so their order does not matter.
        startBannerTimer();
        time();

        // 120000 ms = two minutes after creation.
        // 两分钟后置 isClick
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClick = true;
            }
        }, 120000);
    }


    /**
     * Starts at 0; time() sets it to 1 on the UI thread 120000 ms after onCreate.
     */
    public static int time;

    /**
     * Uses its own Timer rather than the Handler, then posts back to the UI thread, so the write
     * to time happens on the main thread.
     */
    public void time() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time = 1;
                    }
                });
            }
        }, 120000);
    }


    /**
     * Example: free 6 or 12 gives ShowChaPing and free becomes 1; free 5 gives only the log line.
     * Free 0 also passes the modulo test.
     */
    public void call() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "call:" + free);
                if (free % 6 == 0) {
                    ShowChaPing();

                    free = 1;
                }
            }
        });

    }

    /**
     * Shows the large native ad every time it is called, without the counter test in call().
     */
    public void ADShowNative()
    {

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowChaPing();
            }
        });
    }

    /**
     * vinDex is stored before the load, and onReward reads it only when the reward arrives, so a
     * second call before then changes which Unity message is sent.
     */
    public void ADShowAward(String vinDex) {
        this.vinDex = vinDex;

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVideoAd();
            }
        });
    }

    /**
     * Destroys the banner ad and empties its layout, but bannerView stays set and the timer keeps
     * running, so the next tick, at most 30 s later, builds a new banner.
     */
    public void HideBanner() {
        Log.e(TAG, "HideBanner: ");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    mBannerAd.destroyAd();
                    bannerView.removeAllViews();
                }
            }
        });
    }

    /**
     * Calls jumpLeisureSubject on the SDK instance from the UI thread.
     */
    public void ADShowMoreExciting() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameCenterSDK.getInstance().jumpLeisureSubject();
            }
        });
    }

    /**
     * Opens PrivacyPolicyActivity on top of this one; the Unity player is paused through onPause
     * while it is shown.
     */
    public void YinSiZhengCe() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(UnityPlayerActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
    }


// OPPO接入代码start------------------------------------------------------------------------------------------------
    /*
     * @desc 登录账号
     */

    public void oppoInto() {
        // On success the token request and role report start and any open real-name dialog is
        // closed. On failure oppoInto calls itself, so login is requested again until it succeeds.
        GameCenterSDK.getInstance().doLogin(act, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                obtain();
                act.sendRoleInfo();

                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                oppoInto();
            }
        });
    }

    /*
     * @desc 获取 token 和 ssoid
     */
    public void obtain() {
        // Parses the result as JSON and reads the token and ssoid keys; getString throws
        // JSONException when a key is absent or the text is not JSON, and that exception is
        // printed.
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject object = new JSONObject(resultMsg);
                    object.getString("token");
                    object.getString("ssoid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

    /*
     * @desc 获取用户信息
     */
    public void getUser(String ssoid, String token) {
        // Requests user info for the given ssoid and token and shows the raw result text as a long
        // toast; a failure does nothing.
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(ssoid, token), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {

                Toast.makeText(act, resultMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

    /**
     * 角色信息提交接口
     */
    private void sendRoleInfo() {
        String roleLevel = "default";//角色等级;
        long roleCreateTime = 0L;//角色创建时间;
        String serverId = "default";//游戏区服ID;
        String roleGender = "default";//角色性别;
        String roleVip = "default";//角色vip等级;
        String partyName = "default";//帮派或公会名称;
        Map roleExtra = null;//扩展数据;

        // Sent with "default" for each text field, 0 as creation time and a null extra map; the
        // report's result is ignored in both callbacks.
        ReportUserGameInfoParam gameRoleInfo = new ReportUserGameInfoParam(roleLevel, serverId, roleCreateTime,
                roleGender, roleVip, partyName, roleExtra);

        GameCenterSDK.getInstance().doReportUserGameInfoData(gameRoleInfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

// OPPO接入代码end------------------------------------------------------------------------------------------------


    //------------------    实名认证   ---------------------------------------------------------------------------------------------------

    private void getVerifiedInfo() {
        // Success text is parsed as an integer age: "20" gives 20 and closes any open dialog, "17"
        // does nothing here. Text that is not a number throws, the error is printed and the check
        // is requested again.
        Log.e(TAG, "实名验证");
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    int age = Integer.parseInt(resultMsg);
                    Log.e(TAG, "实名验证成功");
                    if (age >= 18) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getVerifiedInfo();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.e(TAG, "实名验证失败");
                // Every failure code, 1012, 1013 or any other, ends in showVerifiedInfo; the
                // branches differ only in where the code is logged.
                if (resultCode == 1012) {
                    Log.e(TAG, "onFailure: " + resultCode);
                    showVerifiedInfo();
                } else if (resultCode == 1013) {
                    Log.e(TAG, "onFailure: " + resultCode);
                    showVerifiedInfo();
                } else {
                    showVerifiedInfo();
                    Log.e(TAG, "onFailure: " + resultCode);
                }
            }
        });
    }

    private void showVerifiedInfo() {

        // Each call builds a new dialog and overwrites the field, so only the latest one can be
        // dismissed through dialog.
        dialog = new VerifiedInfo(UnityPlayerActivity.this);
        TextView exit = dialog.findViewById(R.id.btn_exit);
        TextView enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        Display display = this.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is 80% of the display width, e.g. 1080 px gives 864 px; the height keeps the
        // dialog's own setting.
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        // Exit stores the version code and a false privacy flag, then finishes the activity, which
        // leads to onDestroy and the timer cancel there.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                SPUtil.put(UnityPlayerActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(UnityPlayerActivity.this, SP_PRIVACY, false);
                finish();
            }
        });
    }

//---------------    端内广告    --------------------------------------------------------------------------------------


    public void startBannerTimer() {
        // First run at 15000 ms, then every 30000 ms (15 s, 45 s, 75 s, ...) until onDestroy. Each
        // tick rebuilds the banner on the UI thread.
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run on the timer's own thread, while ShowBanner inflates and
                // adds views, which must happen on the UI thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowBanner();
                    }
                });
            }
        }, 15000, 30000);
    }

    /**
     * Switched to true by the Handler runnable in onCreate, 120000 ms after creation.
     */
    public boolean isClick = false;

    /**
     * Empties the banner layout without destroying the banner ad, then starts the load pass of
     * showNativeAd.
     */
    public void ShowChaPing() {
        if (bannerView != null) {
            bannerView.removeAllViews();
        }
        Log.e(TAG, "showFloatingAd: ===is---");
        showNativeAd();
    }

    /**
     * Destroys the previous banner and empties its layout, inflates a fresh one, places the ad
     * view at the top of its container, starts the load and adds the new layout over the Unity
     * view.
     */
    public void ShowBanner() {
        if (bannerView != null) {
            // bannerView is non-null only after an earlier ShowBanner, which also set mBannerAd,
            // so destroyAd has an object to act on.
            mBannerAd.destroyAd();

            bannerView.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        bannerView = (LinearLayout) inflater.inflate(R.layout.activity_banner, null);
        mAdContainer = bannerView.findViewById(R.id.ad_container);

        mBannerAd = new BannerAd(this, Banner_ID);
        mBannerAd.setAdListener(new IBannerAdListener() {

            @Override
            public void onAdReady() {
                Log.e(TAG, "横幅出来了");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "横幅关闭了");
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "横幅展示了 ");
            }

            @Override
            public void onAdFailed(String s) {
                Log.e(TAG, "横幅出错了1：" + s);
            }

            @Override
            public void onAdFailed(int statusCode, String s) {
                Log.e(TAG, "横幅出错了2：" + s + " 错误码：" + statusCode);
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "横幅点击了 ");
            }
        });
        // When getAdView returns null the ad is still loaded, but nothing is placed in the
        // container.
        View adView = mBannerAd.getAdView();
        if (adView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mAdContainer.addView(adView, layoutParams);
        }
        mBannerAd.loadAd();


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;      //位置. 居底
        // Each call adds another layout to the window; the previous one stays there, emptied
        // above.
        addContentView(bannerView, params);                                       //加入Activity
    }

//-------------------------------------------------------------------------------
    public String vinDex = "";

    /**
     * A new ad is built on every call and shown from onAdSuccess as soon as it loads, with a 3000
     * ms fetch timeout; nothing is loaded ahead of time.
     */
    public void showVideoAd() {

        mRewardVideoAd = new RewardVideoAd(act, Reward_ID, new IRewardVideoAdListener() {

            @Override
            public void onAdSuccess() {
                Log.e(TAG, "激励成功了");
                mRewardVideoAd.showAd();
            }

            @Override
            public void onAdFailed(String s) {
                Log.e(TAG, "激励失败了1" + s);
            }

            @Override
            public void onAdFailed(int i, String s) {
                Log.e(TAG, "激励失败了2" + i + s);
                // The two-argument failure also shows a short toast; the one-argument failure only
                // logs.
                Toast.makeText(act, "暂无广告！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoPlayStart() {
                Log.e(TAG, "onVideoPlayStart");
            }

            @Override
            public void onVideoPlayComplete() {
                Log.e(TAG, "onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayError(String s) {
                Log.e(TAG, "onVideoPlayError" + s);
            }

            @Override
            public void onVideoPlayClose(long l) {
                Log.e(TAG, "onVideoPlayClose" + l);
            }

            @Override
            public void onLandingPageOpen() {
                Log.e(TAG, "onLandingPageOpen");
            }

            @Override
            public void onLandingPageClose() {
                Log.e(TAG, "onLandingPageClose");
            }

            @Override
            public void onAdClick(long l) {
                Log.e(TAG, "激励点击了" + l);
            }


            // vinDex selects the message: "1", "4" and "5" send GetRewardCrowd to _MainSystem, "2"
            // sends Reward2x to _MainSystem, "3" sends call_back to BuySPButton; any other value,
            // the initial empty string included, sends nothing.
            @Override
            public void onReward(Object... objs) {
                Log.e(TAG, "onReward" + objs);
                if (vinDex.equals("1")) {
                    UnityPlayer.UnitySendMessage("_MainSystem", "GetRewardCrowd", "");
                } else if (vinDex.equals("2")) {
                    UnityPlayer.UnitySendMessage("_MainSystem", "Reward2x", "");
                } else if (vinDex.equals("3")) {
                    UnityPlayer.UnitySendMessage("BuySPButton", "call_back", "");
                } else if (vinDex.equals("4")) {
                    UnityPlayer.UnitySendMessage("_MainSystem", "GetRewardCrowd", "");
                } else if (vinDex.equals("5")) {
                    UnityPlayer.UnitySendMessage("_MainSystem", "GetRewardCrowd", "");
                }
            }


        });
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

//------------------------------------------------------------------------------------------------------------------------------

    /**
     * 在适当的地方调用 showFloatingAd()，销毁的时候调用 destoryFloatingAd ()
     */

    public void showFloatingAd() {
        // The image loader must be set up before showImage calls displayImage further down.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));  //加载图片初始化


        // The load answers later: this listener fills mINativeAdDataSmall and calls this method
        // again, which then builds the view from the ad just loaded.
        if (!floatingAdLoaded) {
            // An anonymous listener, not the activity, so this ad's data and flag stay apart from
            // the large native ad's.
            mNativeiconAd = new NativeAd(this, Native_ID, new INativeAdListener() {

                @Override
                public void onAdSuccess(List<INativeAdData> list) {
                    Log.e("zzz", "icon加载原生广告成功list===" + list);
                    if (list != null && list.size() > 0) {
                        Log.e("zzz", "icon加载原生广告成功");
                        mINativeAdDataSmall = list.get(0);
                        floatingAdLoaded = true;
                        showFloatingAd();
                    }
                }

                @Override
                public void onAdFailed(NativeAdError adError) {
                    Log.e("zzz", "加载原生广告失败,错误码：" + adError.toString());
                }

                @Override
                public void onAdError(NativeAdError adError, INativeAdData adData) {
                    Log.e("zzz", "调用原生广告统计方法出错,错误码：" + adError.toString() + adData.toString());
                }

            });
            mNativeiconAd.loadAd();
            return;
        }
        // Cleared before building, so the next call starts a fresh load rather than showing the
        // same data again.
        floatingAdLoaded = false;


        Log.e(TAG, "showFloatingAd: ===is---");
        LayoutInflater inflater = LayoutInflater.from(this);

        // A new layout is inflated on every display pass and added over those already in the
        // window.
        nativeViewSmall = (RelativeLayout) inflater.inflate(R.layout.activity_native_advance_text_img_60_60, null);


        if (mINativeAdDataSmall != null) {
            if (mINativeAdDataSmall.isAdValid()) {


                nativeViewSmall.findViewById(R.id.native_ad_container_small).setVisibility(View.VISIBLE);


                //素材加载
                if (mINativeAdDataSmall.getImgFiles() != null && mINativeAdDataSmall.getImgFiles().size() > 0) {
                    INativeAdFile file = (INativeAdFile) mINativeAdDataSmall.getImgFiles().get(0);
                    showImage(file.getUrl(), nativeViewSmall.findViewById(R.id.img_iv_small));
                }

                if (mINativeAdDataSmall.getLogoFile() != null) {
                    showImage(mINativeAdDataSmall.getLogoFile().getUrl(), nativeViewSmall.findViewById(R.id.logo_iv_small));
                }


                //点击区域设置
                nativeViewSmall.findViewById(R.id.native_ad_container_small).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mINativeAdDataSmall.onAdClick(view);
                    }
                });

                //关闭
                nativeViewSmall.findViewById(R.id.close_iv_small).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        destoryFloatingAd();
                    }
                });
            }
        }
        Log.e("zzz", "--------" + mINativeAdDataSmall);
        // onAdShow is reported with the container before the layout is added to the window.
        if (mINativeAdDataSmall != null) {
            mINativeAdDataSmall.onAdShow(nativeViewSmall.findViewById(R.id.native_ad_container_small));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.NO_GRAVITY;
            addContentView(nativeViewSmall, params);                                       //加入Activity
        }
    }

    /**
     * Hides the container of the latest nativeViewSmall only. It reads nativeViewSmall without a
     * null check, so showFloatingAd must have built a layout first.
     */
    public void destoryFloatingAd() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeViewSmall.findViewById(R.id.native_ad_container_small).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts a new load with this activity as listener. Its onAdSuccess calls this again, which
     * then builds the view from the ad just loaded. mINativeAdData is set only in onAdSuccess and
     * cleared only in onAdFailed.
     */
    public void showNativeAd() {


        Log.e(TAG, "showNativeAd: ");
        // The old large-ad layout is emptied on both the load pass and the display pass.
        if (nativeView != null) {
            nativeView.removeAllViews();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));  //加载图片初始化

        if (!nativeAdLoaded) {
            mNativeAd = new NativeAd(this, Native_ID, this);
            if (mNativeAd != null) {
                mNativeAd.loadAd();
            }
            return;
        }
        // Cleared before building, so the next call starts a new load instead of reusing this
        // data.
        nativeAdLoaded = false;

        LayoutInflater inflater = LayoutInflater.from(this);

        //大图
        nativeView = (RelativeLayout) inflater.inflate(R.layout.activity_native_advance_text_img_640_320, null);

        if (mINativeAdData != null) {
            if (mINativeAdData.isAdValid()) {

                nativeView.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);

                //素材加载
                if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                    INativeAdFile file = (INativeAdFile) mINativeAdData.getImgFiles().get(0);
                    showImage(file.getUrl(), nativeView.findViewById(R.id.img_iv));
                }

                if (mINativeAdData.getLogoFile() != null) {
                    showImage(mINativeAdData.getLogoFile().getUrl(), nativeView.findViewById(R.id.logo_iv));
                }

                //文案
                ((TextView) nativeView.findViewById(R.id.title_tv)).setText(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
                //描述
                ((TextView) nativeView.findViewById(R.id.desc_tv)).setText(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
                //Button 按钮
                Button button = nativeView.findViewById(R.id.xiazai_bn);
                // A null button text becomes an empty string, as the title and description above
                // do.
                button.setText(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onClick: " + view);
                        mINativeAdData.onAdClick(view);
                    }
                });

                //关闭
                nativeView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                    // Close only hides the container; the layout stays until onResume or the next
                    // showNativeAd empties it.
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onClick: close_iv" + view);
                        nativeView.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
                    }
                });

                //区域点击
                nativeView.findViewById(R.id.native_ad_container).setOnClickListener(new View.OnClickListener() {
                    // The container, like the button, passes its clicks to onAdClick of the ad
                    // data.
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onClick: native_ad_container" + view);
                        mINativeAdData.onAdClick(view);
                    }
                });

                //add 广告 view

                mINativeAdData.onAdShow(nativeView.findViewById(R.id.native_ad_container));
                // Added at the top over the Unity view, after onAdShow has been reported.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.TOP;      //位置. 居顶
                addContentView(nativeView, params);                                       //加入Activity
            }
        }
    }

    //图片加载(使用开源工具universal-image-loader)
    private void showImage(String url, ImageView imgView) {
        // The library loads the image in the background and fills the view when it arrives.
        ImageLoader.getInstance().displayImage(url, imgView);
    }

    /**
     * Only the first ad is kept, and shown. A null or empty list leaves the previous data in place.
     */
    @Override
    public void onAdSuccess(List<INativeAdData> list) {
        if (list != null && list.size() > 0) {
            Log.e(TAG, "加载原生广告成功");
            mINativeAdData = list.get(0);
            // The flag must be set before the call so showNativeAd takes its display branch
            // instead of loading again.
            nativeAdLoaded = true;
            showNativeAd();
        }
    }

    @Override
    public void onAdFailed(NativeAdError adError) {
        Log.e(TAG, "加载原生广告失败,错误码：" + adError.toString());
        // nativeAdLoaded is not touched here, so the next showNativeAd starts a new load.
        mINativeAdData = null;
    }

    @Override
    public void onAdError(NativeAdError adError, INativeAdData adData) {
        Log.e(TAG, "调用原生广告统计方法出错,错误码：" + adError.toString() + adData.toString());
    }

    /**
     * When Unity unloads, the task moves to the background instead of the activity finishing.
     */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Ends the whole process at once, so onDestroy does not run on this path.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keep the latest intent available to Unity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The banner timer stops, and the player is destroyed, before the activity's own teardown.
        bannerTimer.cancel();
        mUnityPlayer.destroy();
        super.onDestroy();
    }


    /**
     * The framework's onPause runs first, then the player pauses and analytics records the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);

        // Every resume empties the large native, floating and banner layouts, so an ad shown
        // before the activity left the screen does not come back; the banner returns on the next
        // timer tick, within 30 s.
        if (nativeView != null) {
            nativeView.removeAllViews();
        }
        if (nativeViewSmall != null) {
            nativeViewSmall.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.removeAllViews();
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low-memory notice goes straight to the player.
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player as low memory; other levels stop at
        // the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity; all others take the normal dispatch path,
        // which ends in onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up, Back included, goes to Unity, though the matching Back key-down is kept
        // from it.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and handed to the SDK exit flow. Other key-downs are forwarded to Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameCenterSDK.getInstance().onExit(act, new GameExitCallback() {
                @Override
                public void exitGame() {
                    // 关闭游戏界面逻辑
                    AppUtil.exitGameProcess(UnityPlayerActivity.this);
                    finish();
                }
            });
            return true;
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events, such as joystick input, go to Unity unchanged.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that reach the activity go to Unity unchanged.
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Returns the argument unchanged, null included; a subclass may override it to edit the
     * command line before the player is built.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
