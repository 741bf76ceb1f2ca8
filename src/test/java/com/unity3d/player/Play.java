/*
 * Drives one whole session on the JVM: the activity is built and resumed, 10 s of virtual time
 * pass, real time passes for timer threads, then 110 more virtual seconds. Each scripted call is
 * then invoked by reflection and followed by an idle, and its toast and started activities are
 * printed.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches UnityPlayerActivity as Android would, runs its scheduled work, then makes
 * the calls that the game's scripts make, given as -Dcalls="ADShowAward 2,ShowBanner" (method
 * name and arguments split by spaces). Run with: mvn -q test -Dtest=Play [-Dunity=ARGS] [-Dcalls=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        // Sends every log line to stdout, so the player's and SDK messages appear in the run's
        // output.
        ShadowLog.stream = System.out;
        Intent intent = new Intent();
        if (System.getProperty("unity") != null) {
            intent.putExtra("unity", System.getProperty("unity"));
        }
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        UnityPlayerActivity activity = controller.get();
        // Handler delays are virtual; the banner's java.util.Timer runs in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog == null ? "none" : dialog.getClass().getSimpleName() + ", showing " + dialog.isShowing()));
        // The real 16 s sleep lets Timer threads fire, and 10 + 110 = 120 s of virtual time
        // reaches the point where the tests see isClick turn true.
        Thread.sleep(16000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));

        // Drops toasts from launch so each call prints only its own.
        ShadowToast.reset();
        String calls = System.getProperty("calls", "");
        for (String call : calls.split(",")) {
            call = call.trim();
            // An unset -Dcalls or a trailing comma gives empty entries, which are skipped.
            if (call.isEmpty()) {
                continue;
            }
            // Splits on single spaces: "ADShowAward 2" looks up ADShowAward(String) and passes
            // "2"; a double space adds an empty argument, so no method with that many Strings is
            // found.
            String[] words = call.split(" ");
            Object[] args = Arrays.copyOfRange(words, 1, words.length);
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            System.out.println("> " + call);
            UnityPlayerActivity.class.getMethod(words[0], types).invoke(activity, args);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowToast.reset();
            Intent started;
            // Drains the queue of started activities so each call reports only those it started.
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("started activity: " + started.getComponent().getClassName());
            }
        }
    }
}
