/*
 * Opens AdViewActivity once after a fixed delay. The constructor schedules a ShowAdTimerTask on an
 * inner Timer. When it fires, the task publishes the MainActivity in AdViewActivity's static
 * field, starts the ad screen, clears isTimerGoing, and cancels both timers.
 */
package com.misalin.soundog3;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class ShowAdTimer extends Timer{
    public class ShowAdTimerTask extends TimerTask
    {
        @Override
        public void run() {
        	// Set before starting the activity so AdViewActivity, and ProfileRequest through it,
        	// can reach MainActivity.
        	AdViewActivity.mainActivity = mainActivity;
            Intent intent = new Intent(mainActivity, AdViewActivity.class);
        	mainActivity.startActivity(intent);
            mainActivity.isTimerGoing = false;
            // The task runs on localTimer, not on this Timer, so both are cancelled to end each
            // timer's thread. The timer never fires a second time.
            localTimer.cancel();
            ShowAdTimer.this.cancel();
        }
    }
    MainActivity mainActivity;
    public long millisLeft = 0;

    Timer localTimer = new Timer();

    public ShowAdTimer(MainActivity mainActivity) {
        this.mainActivity = mainActivity;

        // Show the ad after 90 seconds
        localTimer.schedule(new ShowAdTimerTask(), 1000*90);
    }

}
