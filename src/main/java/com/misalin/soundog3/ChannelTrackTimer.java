/*
 * Counts down to the next ad break and records the remaining time on each tick; when the countdown
 * ends, it opens AdViewActivity if any ads are loaded.
 */
package com.misalin.soundog3;

import android.content.Intent;
import android.os.CountDownTimer;

public class ChannelTrackTimer extends CountDownTimer{

    /**
     * Starts at the full duration and is updated on every tick.
     */
    public long millisLeft = 0;
    MainActivity mainActivity;

    public ChannelTrackTimer(long millisInFuture, long countDownInterval, MainActivity main){
        super(millisInFuture, countDownInterval);
        mainActivity = main;
        millisLeft = millisInFuture;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        millisLeft = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        if(MainActivity.adNames.size() > 0){

            Intent intent = new Intent(mainActivity, AdViewActivity.class);
            mainActivity.startActivity(intent);
            // AdViewActivity sets this back to true when its ad is tapped.
            mainActivity.isTimerGoing = false;
        }

    }
}
