/*
 * Shows the EULA, then steps through help screenshots on each tap of the image. After the last
 * one, it reports RESULT_OK and closes.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class HelpScreenActivity extends Activity {

    ImageView helpImage;
    /**
     * Starts at 1 and is incremented before the switch, so the first tap shows ss2.
     */
    int helpCounter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoundogEula eula = new SoundogEula(this);
        eula.showEula();

        setContentView(R.layout.activity_help_screen);

        helpImage = (ImageView)findViewById(R.id.imageView_helpImage);
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHelpScreen();

            }
        });

    }

    public void changeHelpScreen(){
        helpCounter++;
        switch(helpCounter){
            case 2:
                helpImage.setImageResource(R.drawable.ss2);
                break;
            case 3:
                helpImage.setImageResource(R.drawable.ss3);
                break;
            case 4:
                helpImage.setImageResource(R.drawable.ss4);
                break;
            // Any count past 4 ends the tour: the fourth tap raises the counter to 5 and lands
            // here, and the result goes to the parent activity when there is one.
            default:
                if (getParent() == null) {
                    setResult(android.app.Activity.RESULT_OK);
                } else {
                    getParent().setResult(android.app.Activity.RESULT_OK);
                }
                finish();
                break;
        }
    }




}
