/*
 * Loops an ImageView through frames starting at an index derived from the battery level, one frame
 * every 500 ms, on a 10 s timer that restarts itself.
 */
package evrenia.slaorchger.clas;

import android.os.CountDownTimer;
import android.widget.ImageView;

public class BatteryChargingStatus {



    public int counter = 0;
    CountDownTimer countDownTimer = null;
    public int start = 0;

    public BatteryChargingStatus() {
    }

    public void BatteryChargingUpdate(final ImageView imgViewBattery, final int[] imgViewids,final int batteryLevel) {


        countDownTimer = new CountDownTimer(10000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (start == 0) {
                    start = 1;
                    // Set only on the first tick. Example: level 50 gives 50 / 12 = 4, so frames 4
                    // to 8 show, then counter reaches 9 and drops back to 4; imgViewids needs at
                    // least nine entries.
                    counter = batteryLevel / 12;
                }
                    imgViewBattery.setImageResource(imgViewids[counter++]);
                if (counter == 9)
                    counter = batteryLevel / 12;

            }

            @Override
            public void onFinish() {
                // restart so the animation loops indefinitely
                countDownTimer.start();
            }
        }.start();

    }
}
