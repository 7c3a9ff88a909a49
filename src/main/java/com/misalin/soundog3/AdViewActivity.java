/*
 * Shows one full-screen ad image, chosen by MainActivity's shared rotating counter. When the image
 * is tapped, it reports the click to the ad server and returns to MainActivity with the timer
 * flags reset. The counter advances each time this screen opens, so successive ads cycle through
 * MainActivity.adImages and adNames in order.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AdViewActivity extends Activity {

    int adImageCount = 0;
    String adurl = Resourceurls.mainadurl;
    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_screen);

        ImageView adImageView = (ImageView)findViewById(R.id.imageView_adViewActivity_image);
        // Captured before the counter advances below, so the click handler uses the ad that was
        // actually shown.
        adImageCount = MainActivity.adCounter;


        try{
            adImageView.setImageBitmap(MainActivity.adImages.get(adImageCount));
            adImageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try
                    {
                        RequestTask requestTask = new RequestTask();

                        String screenUserID = String.valueOf(MainActivity.UserID);
                        // The tracking query carries the ad name, user ID and MAC address;
                        // RequestTask sends it in the background.
                        requestTask.execute(adurl + "adtrack=1&adID=" + MainActivity.adNames.get(adImageCount) + "&userid=" + screenUserID + "&macaddress=" +MainActivity.finalFormattedMacAddress);

                        // Relies on the static mainActivity having been assigned before a tap.
                        mainActivity.isTimerGoing = true;
                        mainActivity.isTimerInProcess = false;
                        finish();
                    }
                    catch(Exception exp)
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(AdViewActivity.this);
                        alert.setTitle("Soundog - Error Occurred");
                        alert.setMessage(exp.getMessage()).setCancelable(true);
                        AlertDialog dialog = alert.create();
                        dialog.show();
                    }

                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        // The counter wraps around: with three ads, showing index 2 bumps the counter to 3 and
        // then resets it to 0.
        MainActivity.adCounter ++;
        int adArraySize = MainActivity.adNames.size();
        if(adImageCount == (adArraySize - 1)){
            MainActivity.adCounter = 0;
        }

    }


}
