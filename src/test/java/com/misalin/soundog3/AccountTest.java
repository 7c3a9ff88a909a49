/*
 * Tests log-in, account creation, registration and the profile update, each against the backend
 * replacement that Host starts for every test. The helpers walk a new install to the log-in screen
 * and type into its fields. Answers that need the network are awaited with host.until. Outcomes
 * are checked through dialog titles, the backend's recorded state, the saved preferences and
 * MainActivity's static fields.
 */
package com.misalin.soundog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, create an account, register, complete the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A fresh backend and reset static fields for every test method.
     */
    @Rule
    public final Host host = new Host();

    MainActivity main;

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at the latest alert dialog, so an earlier dialog still counts until a newer one
     * is shown. With no dialog at all the answer is false.
     */
    static boolean titled(String title) {
        return Host.dialog() != null && title.equals(Host.title(Host.dialog()));
    }

    /** An address on 127.0.0.1 that refuses connections. */
    static String unreachable(String page) throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket right away leaves nothing
        // listening, so connections to that port are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        return "http://127.0.0.1:" + closed.getLocalPort() + "/api/" + page;
    }

    /** The log-in screen, reached by Back on sign-up as a new user would. */
    Activity logInScreen() throws Exception {
        // start returns once the help screen has closed, and a new install is then on the sign-up
        // screen.
        main = host.start();
        host.top().onBackPressed();
        host.step();
        assertTrue(host.top() instanceof AccountActivity);
        return host.top();
    }

    void logIn(String username, String password) throws Exception {
        Activity login = logInScreen();
        type(login, R.id.tv_userNameLogin, username);
        type(login, R.id.tv_passwordLogin, password);
        // This only clicks. Callers wait for the outcome, because the request answers from a
        // background thread.
        login.findViewById(R.id.btn_logIn).performClick();
    }

    /** Creates the account on AccountCreate, through log-in's Sign up. */
    Activity createAccount(String username, String password, String confirm) throws Exception {
        logInScreen().findViewById(R.id.btn_signUp).performClick();
        host.step();
        Activity create = host.top();
        type(create, R.id.username, username);
        type(create, R.id.password, password);
        type(create, R.id.confirmpassword, confirm);
        // Returns the screen so a test can retype its fields and submit again.
        create.findViewById(R.id.update).performClick();
        return create;
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPairThenLogsIn() throws Exception {
        int id = host.register("Form", "bob", "secret", "Bob", "bob@example.com", "5550101");
        Activity login = logInScreen();
        // Empty fields are refused at once, with no request, so no waiting is needed.
        login.findViewById(R.id.btn_logIn).performClick();
        assertTrue(titled("Fill Required Fields"));

        type(login, R.id.tv_userNameLogin, "bob");
        type(login, R.id.tv_passwordLogin, "wrong");
        login.findViewById(R.id.btn_logIn).performClick();
        // The refusal comes from the backend, so the test waits for the dialog.
        host.until(() -> titled("Incorrect Username/Password"));
        assertFalse(MainActivity.isLoggedIn);

        type(login, R.id.tv_passwordLogin, "secret");
        login.findViewById(R.id.btn_logIn).performClick();
        // the profile is fetched and its phone number kept; the main screen connects
        host.until(() -> "5550101".equals(MainActivity.prefs.getString("PhoneNo", "")));
        // The grid only gets an adapter in processFinish, so this waits for the main screen's
        // connect.
        host.until(() -> AppStartTest.grid(main).getAdapter() != null);
        assertEquals(id, MainActivity.UserID);
        // The main screen on top means every account screen has closed.
        assertTrue(host.top() == main);
        // one connect: one opt-in question by the time the ads load
        host.until(() -> MainActivity.adImages.size() == 3);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> "Opt-In".equals(Host.title((AlertDialog) dialog))).count());
    }

    @Test
    public void logInWithTheBackendUnreachableGoesOnLoggedOut() throws Exception {
        // No restore is needed, because Host.before sets loginurl again for every test.
        Resourceurls.loginurl = unreachable("Login.php");
        logIn("bob", "secret");
        host.until(() -> AppStartTest.grid(main).getAdapter() != null);
        assertFalse(MainActivity.isLoggedIn);
        // A failed log-in does not close the app: the main screen still connects, logged out.
        assertFalse(main.isFinishing());
    }

    @Test
    public void createAccountRefusesEmptyMismatchedAndTakenThenGoesToRegistration() throws Exception {
        // The existing "carol" makes the third submission fail with "Username Exists".
        host.register("Form", "carol", "pw1", "Carol", "carol@example.com", "");
        Activity create = createAccount("", "", "");
        assertTrue(titled("Required Fields"));

        type(create, R.id.username, "carol");
        type(create, R.id.password, "pw1");
        type(create, R.id.confirmpassword, "pw2");
        create.findViewById(R.id.update).performClick();
        assertTrue(titled("Mismatched Passwords"));

        type(create, R.id.confirmpassword, "pw1");
        create.findViewById(R.id.update).performClick();
        // The taken name is found by the backend, so the test waits for its reply.
        host.until(() -> titled("Username Exists"));

        type(create, R.id.username, "dave");
        create.findViewById(R.id.update).performClick();
        host.until(() -> host.top() instanceof UserRegistration);
    }

    @Test
    public void registrationStoresTheNewUserAndGoesOnLoggedIn() throws Exception {
        createAccount("erin", "pw", "pw");
        host.until(() -> host.top() instanceof UserRegistration);
        Activity registration = host.top();
        // The line number is set after the registration screen opened and before its dialog's
        // positive button is pressed. The step then lets the field fill in.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("5550123");
        assertTrue(titled("Retrieve Phone Number"));
        Host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.step();
        assertEquals("5550123", text(registration, R.id.phoneno));

        registration.findViewById(R.id.update).performClick();
        // Name and email are still empty here.
        assertTrue(titled("Required Fields"));

        type(registration, R.id.username, "Erin");
        type(registration, R.id.email, "erin@example.com");
        // a failed registration stays on its screen, not logged in
        String registerurl = Resourceurls.registerurl;
        // Only this click's request goes to the refusing address. The real URL is restored right
        // after, for the next submission.
        Resourceurls.registerurl = unreachable("Register.php");
        registration.findViewById(R.id.update).performClick();
        Resourceurls.registerurl = registerurl;
        // AsyncTask runs one task at a time: this one ends after the registration's request
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        // Once this queued task has finished, the registration request before it has finished too.
        host.until(() -> after.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(host.top() == registration);
        // stillLogin stays 0 and nothing is saved after the failure.
        assertEquals(0, new SharedPreferenceHelper(MainActivity.prefs, "stillLogin").ReadInt());
        assertFalse(MainActivity.isLoggedIn);

        registration.findViewById(R.id.update).performClick();
        host.until(() -> AppStartTest.grid(main).getAdapter() != null);

        // The backend is new for each test, so the first user is the one just registered.
        JSONObject user = host.state().getJSONArray("users").getJSONObject(0);
        // The fields are joined with single spaces so one assertion checks them all.
        assertEquals("Erin erin@example.com Form erin pw 5550123", user.getString("Name") + " " + user.getString("Email")
                + " " + user.getString("Auth_Meth") + " " + user.getString("Username") + " " + user.getString("Password")
                + " " + user.getString("Phone_Number"));
        assertEquals(user.getInt("ID"), MainActivity.prefs.getInt("UserID", 0));
        assertEquals("5550123", MainActivity.prefs.getString("PhoneNo", ""));
        // A successful registration stores stillLogin 1, unlike the 2 stored when log-in is
        // skipped.
        assertEquals(1, new SharedPreferenceHelper(MainActivity.prefs, "stillLogin").ReadInt());
        assertTrue(MainActivity.isLoggedIn);
    }

    @Test
    public void profileUpdateFillsFromTheBackendAndUpdatesTheSameUser() throws Exception {
        // Fay has no phone number, so logging in leads to ProfileUpdate.
        int id = host.register("Form", "fay", "pw", "Fay", "fay@example.com", "");
        logIn("fay", "pw");
        host.until(() -> host.top() instanceof ProfileUpdate);
        Activity profile = host.top();
        assertEquals("Fay", text(profile, R.id.username));
        assertEquals("fay@example.com", text(profile, R.id.email));
        // The dialog over the profile screen is dismissed with its negative button, and the number
        // is typed in by hand.
        Host.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        type(profile, R.id.phoneno, "5550199");
        profile.findViewById(R.id.update).performClick();
        host.until(() -> "5550199".equals(MainActivity.PhoneNo));
        host.until(() -> AppStartTest.grid(main).getAdapter() != null);

        JSONArray users = host.state().getJSONArray("users");
        // A single user with the same ID shows the profile update changed the existing record
        // instead of adding one, and the password kept its value.
        assertEquals(1, users.length());
        assertEquals(id, users.getJSONObject(0).getInt("ID"));
        assertEquals("5550199", users.getJSONObject(0).getString("Phone_Number"));
        assertEquals("pw", users.getJSONObject(0).getString("Password"));
    }
}
