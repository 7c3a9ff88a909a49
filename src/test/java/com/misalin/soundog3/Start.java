package com.misalin.soundog3;

import android.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): Robolectric hosts it. Starts the backend replacement, launches the app
 * as the launcher does and prints what the screen shows. Left out of the test run by its name;
 * run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public final Host host = new Host();

    @Test
    public void launch() throws Exception {
        host.launch();
        System.out.println("Screen: " + host.top().getClass().getSimpleName());
        AlertDialog dialog = Host.dialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + Host.title(dialog));
        }
    }
}
