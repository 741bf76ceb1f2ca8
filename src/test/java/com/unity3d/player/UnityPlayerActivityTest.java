/*
 * Robolectric tests that launch UnityPlayerActivity and check its sign-in, age check, ads, exit
 * and the lifecycle events it forwards to the player. Each test gets a fresh resumed activity from
 * launch. Work scheduled with a delay runs only when a test advances the main looper's virtual
 * clock with idle. Results are read back from ShadowLog messages by tag, toasts, started intents,
 * view parents and SharedPreferences. Tests that blank the static Native_ID or Reward_ID rely on
 * destroyAndRestoreIds to put the ids back, because statics outlive a single test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.privacyview.PrivacyPolicyActivity;
import com.unity3d.player.privacyview.SPUtil;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The runner gives each test its own sandbox with shadowed Android classes, so logs, toasts,
 * killed processes and the looper's clock can be inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Drives the lifecycle steps that tests need after launch (pause, resume, configuration and
     * focus changes, new intents) and destroys the activity after each test.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    /** A game that rewrites the engine's command line. */
    public static class RewritingActivity extends UnityPlayerActivity {
        /**
         * Appending a marker lets the start test see that the hook's return value is written back
         * into the intent's unity extra and also logged as the engine's command line.
         */
        @Override
        protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -rewritten";
        }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so sign-in and the role report
     * are done when a test begins, while delayed work still waits for idle.
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Tests set Native_ID and Reward_ID to an empty string to make loads fail. Because both are
     * static, later tests would keep failing without this reset, and the native-ad text checks
     * expect exactly these restored values.
     */
    @After
    public void destroyAndRestoreIds() {
        controller.destroy();
        UnityPlayerActivity.Native_ID = "YOUR_NATIVE_ID";
        UnityPlayerActivity.Reward_ID = "YOUR_REWARD_ID";
    }

    /**
     * Gives the messages logged under one tag, oldest first, from the current test.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts by prefix, so "resume" also matches any longer message that starts with it.
     */
    private static int count(String tag, String prefix) {
        int n = 0;
        for (String message : logs(tag)) {
            n += message.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /**
     * Runs every task due within the given virtual seconds; no real time passes, so threads
     * outside the looper don't advance.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Universal Image Loader decodes on its own threads and displays through the main looper. */
    private static void assertImageShown(ViewGroup root, int id) throws InterruptedException {
        ImageView image = root.findViewById(id);
        // Polls at most 250 times with 20 ms sleeps, about 5 s of real time. Each round idles the
        // looper so a display task posted from a loader thread can run, and polling stops at the
        // first drawable.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    private static boolean attached(View view) {
        // A null view, one never created, counts as detached, so tests can ask before an ad
        // exists.
        return view != null && view.getParent() != null;
    }

    private void runAgeCheck() throws Exception {
        // getVerifiedInfo is private; calling it by reflection runs the age check now with the age
        // the test set, without advancing the clock.
        Method check = UnityPlayerActivity.class.getDeclaredMethod("getVerifiedInfo");
        check.setAccessible(true);
        check.invoke(activity);
    }

    @Test
    public void startRunsThePlayerSignInAnalyticsAndClickTimer() {
        // Setup alone, with no idle, has already signed the player in once and reported role info
        // with the default level.
        assertEquals(1, count("GameCenter", "login: player"));
        assertEquals(1, count("GameCenter", "role info reported: level=default"));
        Intent intent = new Intent().putExtra("unity", "-force-gles");
        RewritingActivity game = Robolectric.buildActivity(RewritingActivity.class, intent).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The player view must be the first child of the content frame.
        assertSame(game.mUnityPlayer, content.getChildAt(0));
        assertEquals("-force-gles -rewritten", game.getIntent().getStringExtra("unity"));
        assertTrue(logs("Unity").contains("started with command line: -force-gles -rewritten"));

        assertTrue(logs("UMConfigure").isEmpty());
        // Analytics configuration is logged only once 3 s of virtual time have passed.
        idle(3);
        assertFalse(logs("UMConfigure").isEmpty());
        // After 3 + 116 = 119 s isClick is still false, and one more second turns it true, so the
        // flag flips after 119 s and by 120 s.
        idle(116);
        assertFalse(activity.isClick);
        idle(1);
        assertTrue(activity.isClick);
    }

    @Test
    public void ageCheckShowsAModalDialogWhoseExitLeavesTheGame() {
        assertNull(activity.dialog);
        // The dialog shows within 10 s because GameCenterSDK answers "not verified" while no age
        // is set.
        idle(10);
        VerifiedInfo dialog = activity.dialog;
        assertTrue(dialog.isShowing());
        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The window is 80% of the display width, truncated: a 480-pixel display gives 384.
        assertEquals((int) (displayWidth * 0.8), dialog.getWindow().getAttributes().width);
        // Back leaves the dialog open because it is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = activity.getSharedPreferences(SPUtil.FILE_NAME, 0);
        // The default of true makes this fail both when the exit stored true and when it stored
        // nothing.
        assertFalse(prefs.getBoolean("sp_privacy", true));
        assertTrue(prefs.contains("sp_version_code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAnAdultAgeDismissesTheDialog() throws Exception {
        // Waiting 10 s lets the dialog appear first; each runAgeCheck then asks GameCenterSDK
        // again with the new age.
        idle(10);
        GameCenterSDK.getInstance().setVerifiedAge(17);
        runAgeCheck();
        assertTrue(activity.dialog.isShowing());
        // An age of 17 keeps the dialog and 18 closes it, so 18 is the first age treated as adult.
        GameCenterSDK.getInstance().setVerifiedAge(18);
        runAgeCheck();
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void bannerShowsAtTheBottomAndIsReplacedAndHidden() {
        activity.ShowBanner();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is added directly to the content frame.
        assertSame(content, activity.bannerView.getParent());
        View firstAd = ((ViewGroup) activity.bannerView.findViewById(R.id.ad_container)).getChildAt(0);
        assertTrue(((TextView) firstAd).getText().toString().contains(UnityPlayerActivity.Banner_ID));
        // Running the looper lets layout give the views sizes and positions before they are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        int[] onScreen = new int[2];
        firstAd.getLocationOnScreen(onScreen);
        // The ad's bottom edge meets the content's bottom: with content 600 high and an ad 50
        // high, the ad's top is at 550.
        assertEquals(content.getHeight(), onScreen[1] + firstAd.getHeight());

        // A second ShowBanner replaces the first ad instead of stacking it, so the old view loses
        // its parent.
        activity.ShowBanner();
        assertFalse(attached(firstAd));
        View secondAd = ((ViewGroup) activity.bannerView.findViewById(R.id.ad_container)).getChildAt(0);
        assertTrue(attached(secondAd));

        // HideBanner detaches the ad and leaves bannerView empty; bannerView itself still exists.
        activity.HideBanner();
        assertFalse(attached(secondAd));
        assertEquals(0, activity.bannerView.getChildCount());
    }

    @Test
    public void largeNativeAdShowsItsContentAndPassesClicks() throws Exception {
        activity.ShowBanner();
        activity.ADShowNative();
        // Showing a native ad clears the banner at once, before the ad's load has answered.
        assertEquals(0, activity.bannerView.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The native load answers through the main looper, so the ad counts as shown only after
        // idle.
        assertEquals(1, count("AdSDK", "native ad shown"));
        ViewGroup ad = activity.nativeView;
        assertTrue(attached(ad));
        View container = ad.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The texts come from the ad data built for position YOUR_NATIVE_ID.
        assertEquals("广告 YOUR_NATIVE_ID", ((TextView) ad.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("广告位 YOUR_NATIVE_ID 的示例广告", ((TextView) ad.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("查看详情", ((TextView) ad.findViewById(R.id.xiazai_bn)).getText().toString());
        assertImageShown(ad, R.id.img_iv);
        assertImageShown(ad, R.id.logo_iv);

        ad.findViewById(R.id.xiazai_bn).performClick();
        container.performClick();
        // The button and the container each forward their click, giving two reports.
        assertEquals(2, count("AdSDK", "native ad clicked"));
        ad.findViewById(R.id.close_iv).performClick();
        // Close hides the container instead of removing the ad view.
        assertEquals(View.GONE, container.getVisibility());

        // A later call waits for its own load; the ad shown before is not shown again.
        activity.ADShowNative();
        assertEquals(1, count("AdSDK", "native ad shown"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("AdSDK", "native ad shown"));
    }

    @Test
    public void nativeAdShowsEverySixthCallAndNotAfterAFailedLoad() {
        // With free at 7 a call shows nothing; at 6 it shows the native ad and leaves free at 1.
        UnityPlayerActivity.free = 7;
        activity.call();
        assertNull(activity.nativeView);
        UnityPlayerActivity.free = 6;
        activity.call();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(attached(activity.nativeView));
        assertEquals(1, UnityPlayerActivity.free);

        // An empty id makes the load fail, and after that nativeView has no children.
        UnityPlayerActivity.Native_ID = "";
        activity.ADShowNative();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.nativeView.getChildCount());
    }

    @Test
    public void rewardedVideoRewardsTheScriptChosenByIndex() {
        for (String index : new String[] {"1", "2", "3", "4", "5"}) {
            activity.ADShowAward(index);
        }
        // Indexes 1, 4 and 5 send GetRewardCrowd, 2 sends Reward2x and 3 calls
        // BuySPButton.call_back. No idle is needed because load, show and reward all finish inside
        // ADShowAward. subList(2, 7) skips the two Unity messages logged before the first reward.
        assertEquals(Arrays.asList(
                "UnitySendMessage _MainSystem.GetRewardCrowd()",
                "UnitySendMessage _MainSystem.Reward2x()",
                "UnitySendMessage BuySPButton.call_back()",
                "UnitySendMessage _MainSystem.GetRewardCrowd()",
                "UnitySendMessage _MainSystem.GetRewardCrowd()"), logs("Unity").subList(2, 7));
    }

    @Test
    public void failedRewardLoadToastsAndRewardsNothing() {
        UnityPlayerActivity.Reward_ID = "";
        // The failed load shows this exact toast and sends no message to the scripts.
        activity.ADShowAward("2");
        assertEquals("暂无广告！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("Unity", "UnitySendMessage"));
    }

    @Test
    public void floatingAdShowsItsImagesAndCloses() throws Exception {
        // The floating ad fills nativeViewSmall with its own _small ids and closes like the large
        // ad, by hiding its container.
        activity.showFloatingAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("AdSDK", "native ad shown"));
        ViewGroup ad = activity.nativeViewSmall;
        assertTrue(attached(ad));
        View container = ad.findViewById(R.id.native_ad_container_small);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertImageShown(ad, R.id.img_iv_small);
        assertImageShown(ad, R.id.logo_iv_small);
        ad.findViewById(R.id.close_iv_small).performClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void moreGamesOpensTheGameCentersPage() {
        activity.ADShowMoreExciting();
        assertEquals(1, count("GameCenter", "jumpLeisureSubject"));
    }

    @Test
    public void privacyPolicyOpensWithItsText() {
        activity.YinSiZhengCe();
        // Robolectric records the started intent without launching it, so the policy screen is
        // built from that intent to check its text.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        TextView text = policy.findViewById(R.id.privacy_text);
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void userInfoIsToastedOnlyForTheSignedInPlayer() throws Exception {
        final String[] answer = new String[1];
        // doGetTokenAndSsoid answers before it returns, so answer[0] holds the signed-in player's
        // JSON.
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                answer[0] = resultMsg;
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
            }
        });
        JSONObject player = new JSONObject(answer[0]);
        String ssoid = player.getString("ssoid"), token = player.getString("token");
        // A wrong token and empty strings both get no toast; only the matching pair toasts the
        // user JSON, whose ssoid is then checked.
        activity.getUser(ssoid, "other");
        activity.getUser("", "");
        assertEquals(0, ShadowToast.shownToastCount());
        activity.getUser(ssoid, token);
        assertEquals(ssoid, new JSONObject(ShadowToast.getTextOfLatestToast()).getString("ssoid"));
    }

    @Test
    public void backKeyExitsThroughTheGameCenter() {
        // Only ACTION_DOWN is sent. ShadowProcess records the kill instead of ending the test VM,
        // and the exit also finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keysOtherThanBackReachThePlayer() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor builds an ACTION_MULTIPLE event carrying characters; like down and up,
        // it is handed to the player and reported as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0)));
        assertEquals(3, count("Unity", "injectEvent"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Records what reaches Umeng's analytics, whose own sessions are kept on its threads. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * This list is static and shared by every test that uses this shadow, so the test clears
         * it after setup's own onResume.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onResume(Context context) {
            calls.add("onResume");
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("onPause");
        }
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class)
    public void pauseAndResumeReachThePlayerAndAnalyticsAndResumeEmptiesTheAds() {
        activity.ShowBanner();
        activity.ADShowNative();
        activity.showFloatingAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after setup leaves only this test's pause and resume.
        ShadowMobclickAgent.calls.clear();
        controller.pause();
        controller.resume();
        assertEquals(Arrays.asList("onPause", "onResume"), ShadowMobclickAgent.calls);
        assertEquals(1, count("Unity", "pause"));
        // Two resumes, setup's and this one, but only one pause, because setup pauses nothing.
        assertEquals(2, count("Unity", "resume"));
        // Resume leaves the banner, large and small ad views empty.
        assertEquals(0, activity.bannerView.getChildCount());
        assertEquals(0, activity.nativeView.getChildCount());
        assertEquals(0, activity.nativeViewSmall.getChildCount());
    }

    @Test
    public void onlyLowMemoryAndCriticalTrimReachThePlayer() {
        // None of these levels reaches the player, COMPLETE included; RUNNING_CRITICAL and
        // onLowMemory each reach it once.
        for (int level : new int[] {ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
                ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, ComponentCallbacks2.TRIM_MEMORY_COMPLETE}) {
            activity.onTrimMemory(level);
        }
        assertEquals(0, count("Unity", "lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        assertEquals(2, count("Unity", "lowMemory"));
    }

    @Test
    public void configurationFocusAndMotionReachThePlayer() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(1, count("Unity", "configurationChanged"));
        controller.windowFocusChanged(false);
        assertEquals(1, count("Unity", "windowFocusChanged false"));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        // Touch and hover both log with the "injectEvent MotionEvent" prefix.
        assertEquals(2, count("Unity", "injectEvent MotionEvent"));
    }

    @Test
    public void newIntentReplacesTheIntentAndReachesThePlayer() {
        Intent intent = new Intent("again");
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        // The prefix matches Intent's toString, which begins "Intent { act=" for an intent that
        // has an action.
        assertEquals(1, count("Unity", "newIntent Intent { act=again"));
    }

    @Test
    public void engineUnloadMovesTheTaskBackAndQuitKillsTheProcess() {
        // Unloading only moves the task back; the process is killed only when the player quits.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
