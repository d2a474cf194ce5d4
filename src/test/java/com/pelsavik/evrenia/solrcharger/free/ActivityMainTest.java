/*
 * Robolectric tests drive ActivityMain by setting the default time zone so the local hour equals a
 * chosen start hour, sending battery-changed broadcasts, and advancing the main looper's virtual
 * clock. They then read the info text, default shared preferences, toasts, dialogs, the background
 * drawable name and the "Ads" log tag. The controller and activity fields hold only the latest
 * launch, so a test that launches twice checks the second activity from then on. Each helper that
 * broadcasts or launches idles the looper, so posted work runs before the assertions.
 */
package com.pelsavik.evrenia.solrcharger.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import evrenia.slaorchger.clas.BatteryChargingStatus;
import evrenia.solrchargr.brdcaceiver.BetteryReceiver;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<ActivityMain> controller;
    ActivityMain activity;

    /** Starts ActivityMain at the given local hour (0-23). */
    void launch(int hour) {
        // hour minus the UTC hour lies in -23..23; adding 36 keeps it positive before the modulo,
        // giving an offset in -12..11. Example: hour 21 at UTC hour 3 gives (18+36)%24-12 = -6,
        // and 3-6 wraps to 21.
        int offset = (hour - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        // The offset is in milliseconds, and SimpleTimeZone without rules has no daylight saving
        // to shift it.
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        // Runs tasks already posted, such as the interstitial load callback that the stub posts to
        // the main looper.
        idle(0);
    }

    void idle(long millis) {
        // Moves the virtual clock forward and runs every task due by then, so timed background and
        // icon steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void battery(int level) {
        // Only the "level" extra is set; a broadcast without it is tested separately.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        idle(0);
    }

    boolean pref(String key) {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false);
    }

    String text() {
        return ((TextView) activity.findViewById(R.id.tvBettryInfo)).getText().toString();
    }

    String background() {
        return Start.background(activity);
    }

    long adLogs(String msg) {
        // Counts exact messages, which the ad stubs log as "banner loaded" and "interstitial
        // shown".
        return ShadowLog.getLogsForTag("Ads").stream().filter(item -> item.msg.equals(msg)).count();
    }

    @Test
    public void startShowsStyledTextAndAds() {
        launch(10);
        TextView info = activity.findViewById(R.id.tvBettryInfo);
        assertEquals(Color.BLUE, info.getCurrentTextColor());
        assertEquals(Typeface.BOLD, info.getTypeface().getStyle());
        assertEquals("COMIC.TTF", shadowOf(info.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(1, adLogs("banner loaded"));
        assertEquals(1, adLogs("interstitial shown"));
    }

    @Test
    public void batteryBroadcastsSetTheText() {
        // Sticky, so the receiver gets level 40 as soon as it registers, before any later
        // broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        launch(10);
        assertEquals("BATTERY : 40%", text());
        battery(57);
        assertEquals("BATTERY : 57%", text());
        // No level extra at all, which the screen shows as -1.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        idle(0);
        assertEquals("BATTERY : -1%", text());
    }

    @Test
    public void dayAndNightFollowTheStartHour() {
        launch(10);
        battery(50);
        assertTrue(pref("lightstatus"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The second launch shares the app's preferences, so the false below shows the night
        // broadcast overwrote the earlier true.
        launch(21);
        battery(50);
        assertFalse(pref("lightstatus"));
        assertEquals("This is darkness. Charging cant be start now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void daylightIsEightToElevenAmNoonAndOneToFivePm() {
        // Calendar.HOUR, AM_PM, daylight
        int[][] cases = {{8, 0, 1}, {11, 0, 1}, {0, 1, 1}, {5, 1, 1}, {7, 0, 0}, {6, 1, 0}, {0, 0, 0}};
        for (int[] c : cases) {
            int toasts = ShadowToast.shownToastCount();
            // Calls the receiver directly with a Calendar hour and AM_PM, bypassing the clock;
            // noon is hour 0 with PM. A night case must add exactly one toast and a day case none.
            BetteryReceiver.BatteryStatus(new TextView(app), c[0], c[1]).onReceive(app, new Intent());
            String at = c[0] + (c[1] == 0 ? " AM" : " PM");
            assertEquals(at, c[2] == 1, pref("lightstatus"));
            assertEquals(at, 1 - c[2], ShadowToast.shownToastCount() - toasts);
        }
    }

    @Test
    public void fullChargeShowsDialogOnlyAt100() {
        launch(10);
        battery(100);
        assertTrue(pref("BatteryFull"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Charging Status", shadowOf(dialog).getTitle());
        assertEquals("Fully Charged", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        battery(99);
        assertFalse(pref("BatteryFull"));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backgroundStepsByDayStaysWhenFullAndIsNightscenByNight() {
        launch(10);
        battery(50);
        // The name is "b" plus a digit, so the digit gives the start of the cycle.
        int start = Integer.parseInt(background().substring(1));
        for (int i = 1; i <= 7; i++) {
            idle(70);
            // Each 70 ms moves one step through b1..b6 and wraps. Example: start 5 gives b6 at i=1
            // and b1 at i=2.
            assertEquals("b" + ((start - 1 + i) % 6 + 1), background());
        }
        idle(45000);
        String before = background();
        idle(70);
        assertFalse(before.equals(background()));
        // At full charge the background settles on b2 and stays there on later steps.
        battery(100);
        idle(70);
        assertEquals("b2", background());
        idle(70);
        assertEquals("b2", background());
        launch(21);
        battery(50);
        idle(70);
        assertEquals("nightscen", background());
    }

    @Test
    public void backAsksBeforeExit() {
        launch(10);
        activity.onBackPressed();
        idle(0);
        // Back press shows a second interstitial before asking to exit.
        assertEquals(2, adLogs("interstitial shown"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want to Exit ?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        // After destroy, neither broadcasts nor timers change the old views.
        controller.destroy();
        String last = background();
        battery(57);
        idle(700);
        assertEquals(last, background());
        assertFalse(text().equals("BATTERY : 57%"));
    }

    List<Integer> chargingIcon(int level) {
        List<Integer> shown = new ArrayList<>();
        // Records each resource id instead of loading it, so fake ids can be used.
        ImageView view = new ImageView(app) {
            @Override
            public void setImageResource(int resId) {
                shown.add(resId);
            }
        };
        new BatteryChargingStatus().BatteryChargingUpdate(view, new int[] {10, 11, 12, 13, 14, 15, 16, 17, 18}, level);
        return shown;
    }

    @Test
    public void chargingIconStartsAtLevelOverTwelveAndWrapsToIt() {
        List<Integer> sixty = chargingIcon(60);
        List<Integer> zero = chargingIcon(0);
        idle(12000);
        // Level 60 starts at the sixth id and wraps back to it, while level 0 starts at the first;
        // more than 21 steps fit in 12 s.
        assertEquals(Arrays.asList(15, 16, 17, 18, 15, 16), sixty.subList(0, 6));
        assertEquals(10, (int) zero.get(0));
        assertTrue(sixty.size() > 21);
    }
}
