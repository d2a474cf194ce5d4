/*
 * Shows the battery percentage and animates the screen background from two flags kept in default
 * shared preferences. onCreate loads a banner and an interstitial ad, finds the views and records
 * the current hour and AM/PM, then registers the receiver built by BetteryReceiver with those
 * values. That receiver writes "lightstatus" and "BatteryFull", and a self-restarting
 * CountDownTimer reads them every 70 ms to pick the background. onDestroy cancels the timer and
 * unregisters the receiver.
 */
package com.pelsavik.evrenia.solrcharger.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrenia.slaorchger.clas.BatteryChargingStatus;
import evrenia.solrchargr.brdcaceiver.BetteryReceiver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Calendar;
import java.util.Random;

public class ActivityMain extends Activity {

    private TextView _txtViewInfo;
    private RelativeLayout rlmain;

    private int _count;
    private BatteryChargingStatus _objectBattery;
    /**
     * Day backgrounds, shown one per tick in array order by the timer.
     */
    private int[] _imgViewBackgroundIds = {R.drawable.b1,
			R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6};

    /**
     * Calendar.HOUR runs 0 to 11, so both noon and midnight give 0; the receiver reads it together
     * with _timeAmPm.
     */
    private int _timeHour;
    private Random _rNumber;
    private int _timeAmPm;
    private Typeface tf;
    private CountDownTimer timer;
    private BroadcastReceiver receiver;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

   private PublisherInterstitialAd interstitialAd;
    /**
     * Index of the next background in _imgViewBackgroundIds; onTick wraps it back to 0.
     */
    int countbg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        InitAdmobInterstitial();
        // Must run before BatteryStatus below, because it sets _txtViewInfo, _timeHour and
        // _timeAmPm, which the receiver captures once; daylight is therefore judged by the time at
        // creation.
        Initilization();
        // sp has to be set before the timer starts, since every tick reads it.
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sp.edit();

        // Sticky ACTION_BATTERY_CHANGED delivers the current state right away, so the preferences
        // are filled soon after start. onDestroy unregisters it.
        receiver = BetteryReceiver.BatteryStatus(_txtViewInfo, _timeHour, _timeAmPm);
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Ticks every 70 ms for 44 s and restarts itself, so the background keeps changing until
        // onDestroy cancels the timer.
        timer = new CountDownTimer(44000, 70) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The default true lets the day animation run before the receiver has written the
                // flag.
                if (sp.getBoolean("lightstatus", true)) {

                        if(sp.getBoolean("BatteryFull",false)){
                            rlmain.setBackgroundResource(R.drawable.b2);
                        }
                        else if(countbg < _imgViewBackgroundIds.length){
							// Example: with countbg at 5 this shows b6 and countbg becomes 6; the
							// next tick takes the else branch, resets to 0, shows b1 and leaves
							// countbg at 1, so one cycle is six ticks.
							rlmain.setBackgroundResource(_imgViewBackgroundIds[countbg]);
                            countbg++;}

						else {countbg = 0;
							rlmain.setBackgroundResource(_imgViewBackgroundIds[countbg++]);}

                    }
                else if(!sp.getBoolean("lightstatus", false)){
                    rlmain.setBackgroundResource(R.drawable.nightscen);
                }


            }

            @Override
            public void onFinish() {
                // restart so the background animation loops until onDestroy
                timer.start();
            }
        }.start();

    }
    /**
     * Each call creates and loads a new interstitial and replaces the field; the listener shows
     * the ad as soon as it finishes loading.
     */
    public void InitAdmobInterstitial() {

        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }
        });
    }
    private void Initilization() {

        _txtViewInfo = findViewById(R.id.tvBettryInfo);
        rlmain = findViewById(R.id.rlMainActivity);
        _objectBattery = new BatteryChargingStatus();
        Calendar c = Calendar.getInstance();
        _timeHour = c.get(Calendar.HOUR);
        _timeAmPm = c.get(Calendar.AM_PM);

       
        _txtViewInfo.setTextColor(Color.BLUE);
        tf = Typeface.createFromAsset(getAssets(),"COMIC.TTF");
        _txtViewInfo.setTypeface(tf, Typeface.BOLD);

         countbg = 0;
    }

    @Override
    public void onBackPressed() {
       
        // Each back press loads and shows another interstitial while the exit dialog is open.
        InitAdmobInterstitial();  
        new AlertDialog.Builder(this)
                .setMessage("Do You Want to Exit ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        ActivityMain.this.finish();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no tick touches rlmain after teardown; unregistering
        // pairs with the single registration in onCreate.
        timer.cancel();
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
