package com.pelsavik.evrenia.solrcharger.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: does the phone's part under Robolectric. It holds the sticky battery broadcast
 * with the level from -Dlevel, launches ActivityMain, runs the main looper for 3 s and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * JUnitCore runs the class through RobolectricTestRunner, which sets up the Android
     * environment. The exit status is always 0, even when the run fails.
     */
    public static void main(String[] args) {
        new JUnitCore().run(Start.class).getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(0);
    }

    @Test
    public void run() {
        // Sticky, so ActivityMain gets the level as soon as it registers its receiver.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", Integer.getInteger("level")));
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Three seconds of looper time runs the posted ad callbacks and the timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("text: " + ((TextView) activity.findViewById(R.id.tvBettryInfo)).getText());
        System.out.println("background: " + background(activity));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + (dialog == null ? null : shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            System.out.println("ad: " + item.msg);
        }
    }

    /** The name of the drawable that the main screen's background was made from. */
    static String background(ActivityMain activity) {
        // This gives an id only when the background was made from a drawable resource.
        int id = shadowOf(activity.findViewById(R.id.rlMainActivity).getBackground()).getCreatedFromResId();
        return activity.getResources().getResourceEntryName(id);
    }
}
