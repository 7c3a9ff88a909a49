/*
 * Tests the app's start: the EULA on the help screen, declining it, the four help pages, skipping
 * log-in, and a returning user who goes straight to the main screen. Each test drives the app
 * through Host, whose backend replacement serves four channels.
 */
package com.misalin.soundog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, the help pages, skipping log-in and the returning user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final Host host = new Host();

    /**
     * The adapter stays null until processFinish has read a server answer, so tests wait on it to
     * know the main screen connected.
     */
    static GridView grid(MainActivity main) {
        return main.findViewById(R.id.gridView_mainActivity_channels);
    }

    @Test
    public void launcherShowsEulaAndAcceptGoesOnToHelp() throws Exception {
        MainActivity main = host.launch();
        assertTrue(host.top() instanceof HelpScreenActivity);
        AlertDialog eula = Host.dialog();
        assertEquals("Soundog 1.0", Host.title(eula));

        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After accepting the EULA, the help screen stays on top and the main screen stays open.
        host.step();
        assertFalse(eula.isShowing());
        assertTrue(host.top() instanceof HelpScreenActivity);
        assertFalse(main.isFinishing());
    }

    @Test
    public void declineClosesTheApp() throws Exception {
        MainActivity main = host.launch();
        Host.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.step();
        // Declining finishes the help screen, and MainActivity then finishes itself. One step
        // closes both, leaving no screens.
        assertTrue(main.isFinishing());
        assertTrue(host.screens.isEmpty());
    }

    @Test
    public void helpPagesStepToTheFourthThenCloseWithOk() throws Exception {
        host.launch();
        Host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity help = host.top();
        ImageView image = help.findViewById(R.id.imageView_helpImage);
        int[] pages = {R.drawable.ss1, R.drawable.ss2, R.drawable.ss3, R.drawable.ss4};
        // Each tap moves to the next page. The fourth tap finishes the help screen with RESULT_OK.
        for (int page : pages) {
            assertEquals(page, shadowOf(image.getDrawable()).getCreatedFromResId());
            image.performClick();
        }
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
        host.step();
        // a new install goes on to sign up
        assertTrue(host.top() instanceof AccountSignup);
    }

    @Test
    public void skippedLogInGoesOnAsGuestNowAndAtTheNextStart() throws Exception {
        MainActivity main = host.start();
        host.top().onBackPressed();
        host.step();
        assertTrue(host.top() instanceof AccountActivity);
        // Back on the log-in screen skips log-in. That stores stillLogin 2, and the main screen
        // connects as a guest.
        host.top().onBackPressed();
        host.until(() -> grid(main).getAdapter() != null);
        assertEquals(2, new SharedPreferenceHelper(MainActivity.prefs, "stillLogin").ReadInt());
        assertEquals(4, grid(main).getAdapter().getCount());

        // The next start reads stillLogin 2 from preferences, so no account screen is pushed and
        // the user stays a guest with ID 0.
        main.finish();
        host.step();
        MainActivity next = host.start();
        assertTrue(host.top() == next);
        host.until(() -> grid(next).getAdapter() != null);
        assertEquals(0, MainActivity.UserID);
    }

    @Test
    public void returningUserLogsInByIdWithNoAccountScreen() throws Exception {
        int id = host.register("Form", "ann", "pw", "Ann", "ann@example.com", "5550100");
        // commit writes synchronously, so onCreate of the next start reads this ID and phone
        // number.
        RuntimeEnvironment.getApplication().getSharedPreferences("SoundogPref", Context.MODE_PRIVATE).edit()
                .putInt("UserID", id).putString("PhoneNo", "5550100").commit();

        MainActivity main = host.start();
        host.until(() -> grid(main).getAdapter() != null);
        // No account screen was opened over the main screen.
        assertTrue(host.top() == main);
        assertTrue(MainActivity.isLoggedIn);
        assertEquals(id, MainActivity.UserID);
    }
}
