package com.misalin.soundog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowLog;

/** Social log-in and sign-up through the stand-ins, and FacebookRequestTask. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Rule
    public final Host host = new Host();

    /** Taps the button and plays Facebook's login screen. */
    void facebook(int button, int resultCode, String name, String email) {
        host.top().findViewById(button).performClick();
        host.step();
        // RESULT_CANCELED with null extras makes the stub CallbackManager call onCancel; RESULT_OK
        // with name and email builds an AccessToken from those extras.
        host.answer(LoginManager.ACTION_LOGIN, resultCode, new Intent().putExtra("name", name).putExtra("email", email));
    }

    /** Taps the button and plays the device's account chooser: the user adds and picks a Google account. */
    void google(int button, String account) {
        Activity screen = host.top();
        screen.findViewById(button).performClick();
        host.step();
        // With no Google account on the device, the stub GoogleApiClient hands a chooser
        // PendingIntent to onConnectionFailed; the result must carry that request's code.
        IntentSenderRequest chooser = shadowOf(screen).getLastIntentSenderRequest();
        // The account is added before the result arrives so that a later connect() on the stub
        // finds it as accounts[0] and reports onConnected.
        shadowOf(AccountManager.get(screen)).addAccount(new Account(account, "com.google"));
        shadowOf(screen).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        host.step();
    }

    /** Taps the button and plays Twitter's authorize screen. */
    void twitter(int button, String userName) {
        host.top().findViewById(button).performClick();
        host.step();
        // The stub calls success only when user_name is present; user_id just fills the session
        // id.
        host.answer(TwitterAuthClient.ACTION_AUTHORIZE, Activity.RESULT_OK,
                new Intent().putExtra("user_name", userName).putExtra("user_id", 42L));
    }

    /** Waits for UserRegistration and answers its name and email. */
    String registration() throws Exception {
        host.until(() -> host.top() instanceof UserRegistration);
        // The two fields are joined by one space, so an empty email leaves a trailing space, as in
        // "ivy ".
        return AccountTest.text(host.top(), R.id.username) + " " + AccountTest.text(host.top(), R.id.email);
    }

    @Test
    public void socialLogInRegistersNewAccountsAndLogsInAKnownOne() throws Exception {
        // This account's id and phone number are what the later Facebook log-in with the same name
        // and email must bring back.
        int id = host.register("Facebook", "gus@example.com", "Facebook", "Gus", "gus@example.com", "5550111");
        MainActivity main = host.start();
        host.top().onBackPressed();
        host.step();

        // a cancelled answer leaves the log-in screen as it was
        facebook(R.id.btn_facebookLogin, Activity.RESULT_CANCELED, null, null);
        // The app is still on the log-in screen and nobody is logged in.
        assertTrue(host.top() instanceof AccountActivity);
        assertFalse(MainActivity.isLoggedIn);

        twitter(R.id.btn_twitterLogin, "ivy");
        // Twitter answers no email, so only the user name is filled.
        assertEquals("ivy ", registration());
        host.top().onBackPressed();
        host.step();

        google(R.id.btn_googleLogin, "hal@example.com");
        // The Google stub gives the account name as the display name, so both fields show it.
        assertEquals("hal@example.com hal@example.com", registration());
        host.top().onBackPressed();
        host.step();

        facebook(R.id.btn_facebookLogin, Activity.RESULT_OK, "Gus", "gus@example.com");
        // 5550111 exists only on the registered account, so reaching it shows the log-in matched
        // that account rather than opening registration.
        host.until(() -> "5550111".equals(MainActivity.PhoneNo));
        assertTrue(MainActivity.isLoggedIn);
        assertEquals(id, MainActivity.UserID);
        // UserID is checked in the static field and in the saved preferences, where 0 is the
        // default when absent.
        assertEquals(id, MainActivity.prefs.getInt("UserID", 0));
        host.until(() -> AppStartTest.grid(main).getAdapter() != null);
    }

    @Test
    public void socialSignUpFillsRegistrationAndCreateAccountNeedsTheTerms() throws Exception {
        host.start();
        Activity signup = host.top();
        // With the terms unchecked the tap must show the Terms of Use dialog; only after ticking
        // the box does the second tap reach AccountCreate.
        signup.findViewById(R.id.btn_createAccountSignup).performClick();
        assertTrue(AccountTest.titled("Terms of Use"));
        ((CheckBox) signup.findViewById(R.id.cb_termsOfUse)).setChecked(true);
        signup.findViewById(R.id.btn_createAccountSignup).performClick();
        host.step();
        assertTrue(host.top() instanceof AccountCreate);

        // One expected line per provider in loop order: Facebook answers both fields, Google
        // repeats the account name, Twitter leaves the email empty.
        String[] expected = {"Jo jo@example.com", "kay@example.com kay@example.com", "lou "};
        for (int provider = 0; provider < 3; provider++) {
            // Every screen is finished from the top down and the app restarted, so each provider
            // begins on a fresh AccountSignup.
            for (int i = host.screens.size() - 1; i >= 0; i--) {
                host.screens.get(i).controller.get().finish();
            }
            host.step();
            host.start();
            assertTrue(host.top() instanceof AccountSignup);
            if (provider == 0) {
                facebook(R.id.btn_facebookSignup, Activity.RESULT_OK, "Jo", "jo@example.com");
            } else if (provider == 1) {
                google(R.id.btn_googleSignup, "kay@example.com");
            } else {
                twitter(R.id.btn_twitterSignup, "lou");
            }
            assertEquals(expected[provider], registration());
        }
    }

    @Test
    public void facebookRequestTaskLogsThePersonsDetails() throws Exception {
        // A one-element array lets the anonymous callback hand the result out, since a captured
        // local must be effectively final.
        final LoginResult[] login = new LoginResult[1];
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) {
                login[0] = result;
            }

            public void onCancel() {
            }

            public void onError(FacebookException error) {
            }
        });
        // The stub drops any other request code; RESULT_OK with extras gives onSuccess a token
        // holding these four fields.
        callbackManager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra("first_name", "Mo").putExtra("last_name", "Ng").putExtra("gender", "male")
                .putExtra("email", "mo@example.com"));

        new FacebookRequestTask().execute(login[0]);
        // The task's logging is polled until three lines under the soundog tag exist.
        host.until(() -> ShadowLog.getLogsForTag("soundog").size() == 3);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("soundog");
        // The messages are joined with spaces, so this fixes their order but not how the four
        // values are split among them.
        assertEquals("male Mo Ng mo@example.com", logs.get(0).msg + " " + logs.get(1).msg + " " + logs.get(2).msg);
    }
}
