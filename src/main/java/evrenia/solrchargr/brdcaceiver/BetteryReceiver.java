/*
 * Builds a battery receiver that writes the level into a TextView and records two flags in default
 * shared preferences, which ActivityMain's timer reads. "lightstatus" comes from the hour and
 * AM/PM fixed when the receiver is built, and "BatteryFull" from the level, with a toast on dark
 * hours and a dialog at full charge. The last level and light flag are also kept in static fields.
 */
package evrenia.solrchargr.brdcaceiver;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class BetteryReceiver {
    /**
     * Last level read from a broadcast, -1 when the extra is missing.
     */
    static  int level ;

    Activity activity;

    public static boolean lightStatus;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    /**
     * The returned receiver is not registered here; the caller registers and unregisters it.
     */
    public static BroadcastReceiver BatteryStatus(final TextView txtViewInfo, final int timeHour, final int timeAmPm) {

        BroadcastReceiver batteryInfoReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Fetched again on every broadcast from the receiver's context.
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                prefsEditor = prefs.edit();

                // When the extra is absent this shows "BATTERY : -1%".
                level = intent.getIntExtra("level", -1);
                txtViewInfo.setText("BATTERY : " + level + "%");

                // daylight: 8-11 AM, 12 noon, 1-5 PM
                if ((timeHour >= 8 && timeHour <= 11 && timeAmPm == Calendar.AM) || (timeHour >= 1 && timeHour <= 5 && timeAmPm == Calendar.PM) || (timeHour == 0 && timeAmPm == Calendar.PM))
                {
                    lightStatus = true;
                    prefsEditor.putBoolean("lightstatus", true);
                    prefsEditor.commit();

                } else {
                    // Example: 6 PM gives hour 6 with PM, failing all three tests, so the flag
                    // becomes false and the toast appears again on every battery broadcast.
                    lightStatus = false;
                    prefsEditor.putBoolean("lightstatus", false);
                    prefsEditor.commit();
                    Toast.makeText(context, "This is darkness. Charging cant be start now", Toast.LENGTH_LONG).show();
                }



                // Only exactly 100 counts as full; each broadcast at 100 shows another
                // non-cancelable dialog.
                if (level == 100) {
                    prefsEditor.putBoolean("BatteryFull", true);
                    prefsEditor.commit();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    // set title
                    alertDialogBuilder.setTitle("Charging Status");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Fully Charged")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                    ;

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // Clearing the flag below 100 lets the timer return to cycling the day
                    // backgrounds.
                    prefsEditor.putBoolean("BatteryFull", false);
                    prefsEditor.commit();
                }
            }
        };

        return  batteryInfoReceiver;
    }

}
