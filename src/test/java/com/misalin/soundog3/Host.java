/*
 * Each test gets a new backend process and reset app statics in before, and has everything torn
 * down in after. Between them, launch and start open the app, step moves the activity stack along,
 * and until polls while network answers arrive on other threads. Screens form a stack in screens,
 * with the last entry on top. Tests call step after any action that may start or finish an
 * activity.
 */
package com.misalin.soundog3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part for the tests and the start: runs the backend replacement on a free port of
 * 127.0.0.1, points Resourceurls at it, and plays Android's activity manager under Robolectric.
 * A started activity of the app opens on top; a finished one closes, its result going to the one
 * that started it, and the one below comes back. A provider's screen (an intent that names no
 * activity of the app) waits in requests until the test answers it.
 */
class Host extends ExternalResource {
    /**
     * One entry of the stack. parent is the screen that started it, and requestCode is -1 when it
     * was not started for a result. resumed tracks the controller's state so pause and stop are
     * not repeated.
     */
    static class Screen {
        ActivityController<Activity> controller;
        Screen parent;
        int requestCode;
        boolean resumed = true;
    }

    final List<Screen> screens = new ArrayList<Screen>();
    /**
     * Parallel lists: the entry at the same index in requesters is the activity that started that
     * request.
     */
    final List<IntentForResult> requests = new ArrayList<IntentForResult>();
    final List<Activity> requesters = new ArrayList<Activity>();
    File state;
    Process server;

    @Override
    protected void before() throws Exception {
        // a new process: the app's static state as it starts
        MainActivity.isLoggedIn = false;
        MainActivity.isProfileUpdatedOnLogin = false;
        MainActivity.currentChannel = -1;
        MainActivity.adCounter = 0;
        MainActivity.adNames.clear();
        MainActivity.adImages.clear();
        AccountActivity.Auth = "";

        state = File.createTempFile("api_state", ".json");
        // Port 0 lets the server pick its own port. Its error output is discarded, so it is not
        // left unread.
        server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0", "--state", state.getPath())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // The first line the server prints is its port. readLine waits for it, so the URLs are set
        // only once the server is up.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String api = "http://127.0.0.1:" + port + "/api/";
        // The main URL ends in '?' because SoundogServerConnect appends its query directly.
        Resourceurls.mainadurl = api + "index.php?";
        Resourceurls.loginurl = api + "Login.php";
        Resourceurls.optinurl = api + "OptIn.php";
        Resourceurls.profileurl = api + "UserProfile.php";
        Resourceurls.registerurl = api + "Register.php";
    }

    /** Stores a user on the backend replacement as RegisterRequest does, and answers the user's ID. */
    int register(String auth, String username, String password, String name, String email, String phone) throws Exception {
        JSONObject user = new JSONObject().put("Name", name).put("Email", email).put("Age", "").put("Gender", "")
                .put("Auth_Meth", auth).put("Username", username).put("Password", password).put("Phone_Number", phone);
        HttpURLConnection connection = (HttpURLConnection) new URL(Resourceurls.registerurl).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The user is sent as URL-encoded JSON in the postText form field.
            out.write(("postText=" + URLEncoder.encode(user.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        // The reply body must be the new ID in digits alone, or parseInt throws.
        return Integer.parseInt(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** What the backend replacement recorded. */
    JSONObject state() {
        try {
            String text = new String(Files.readAllBytes(state.toPath()), "UTF-8");
            // An empty file, before the server has written anything, reads as an empty object.
            return new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the app as the launcher does. */
    MainActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is found from the manifest. A request code of -1 and no parent
        // mean no result is delivered for it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name), null, -1);
        step();
        return (MainActivity) screens.get(0).controller.get();
    }

    /** Launches, accepts the EULA and taps through the four help pages. */
    MainActivity start() throws Exception {
        MainActivity main = launch();
        // The latest dialog may be missing or already dismissed, for example when the EULA was
        // accepted on an earlier start.
        if (dialog() != null && dialog().isShowing()) {
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The fourth tap finishes the help screen, and step then delivers its result to the main
        // screen.
        for (int page = 1; page <= 4; page++) {
            top().findViewById(R.id.imageView_helpImage).performClick();
        }
        step();
        return main;
    }

    Activity top() {
        return screens.get(screens.size() - 1).controller.get();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Answers the provider's screen that was started with this action. */
    void answer(String action, int resultCode, Intent data) {
        for (int i = 0; i < requests.size(); i++) {
            if (action.equals(requests.get(i).intent.getAction())) {
                // Removing index i from both lists keeps them paired. The result goes straight to
                // the waiting activity.
                shadowOf(requesters.remove(i)).callOnActivityResult(requests.remove(i).requestCode, resultCode, data);
                step();
                return;
            }
        }
        throw new AssertionError("no screen was started for " + action);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen parent, int requestCode) throws Exception {
        // A covered screen is paused and stopped as it is on a device, and marked so step resumes
        // it once it is on top again.
        if (!screens.isEmpty() && screens.get(screens.size() - 1).resumed) {
            screens.get(screens.size() - 1).controller.pause().stop();
            screens.get(screens.size() - 1).resumed = false;
        }
        Screen screen = new Screen();
        // setup runs the new activity's lifecycle through to resumed. Intents without a component
        // never get here, because step sets them aside.
        screen.controller = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        screen.parent = parent;
        screen.requestCode = requestCode;
        screens.add(screen);
        screen.controller.setup();
    }

    /** Runs the main thread, then opens, closes and resumes screens, until nothing changes. */
    void step() {
        // The loop repeats until a whole pass changes nothing, because each result or resume can
        // start or finish more screens.
        boolean changed = true;
        while (changed && !screens.isEmpty()) {
            changed = false;
            // Runs the main-thread work due now, including results that background tasks have
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult started;
            // Only the top activity's recorded starts are read, and all of them are drained.
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                changed = true;
                if (started.intent.getComponent() == null
                        || !started.intent.getComponent().getPackageName().equals(top().getPackageName())) {
                    requests.add(started);
                    requesters.add(top());
                } else {
                    try {
                        open(started.intent, screens.get(screens.size() - 1), started.requestCode);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
            // Iterates over a copy, because entries are removed during the loop.
            for (Screen screen : new ArrayList<Screen>(screens)) {
                Activity activity = screen.controller.get();
                if (activity.isFinishing()) {
                    changed = true;
                    screens.remove(screen);
                    // A covered screen was already stopped, so only a resumed one is paused here.
                    if (screen.resumed) {
                        screen.controller.pause().stop();
                    }
                    screen.controller.destroy();
                    // The result goes back only when the screen was started for one and its parent
                    // is still open. For example, a declined EULA gives the help screen's result
                    // to the main screen, which finishes and is removed on the next pass.
                    if (screen.requestCode >= 0 && screens.contains(screen.parent)) {
                        shadowOf(screen.parent.controller.get()).callOnActivityResult(screen.requestCode,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                }
            }
            Screen top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
            if (top != null && !top.resumed) {
                changed = true;
                top.resumed = true;
                // restart and then resume, as when an activity is uncovered. This runs its
                // onResume, for example MainActivity's connect.
                top.controller.restart().resume();
            }
        }
    }

    /** Steps until done holds: the requests run on threads and the backend of their own. */
    void until(BooleanSupplier done, int seconds) throws InterruptedException {
        // The deadline is checked after done, so the last step still counts.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause gives request threads and the server time to answer.
            Thread.sleep(20);
        }
    }

    void until(BooleanSupplier done) throws InterruptedException {
        until(done, 20);
    }

    @Override
    protected void after() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).controller.pause().stop().destroy();
        }
        server.destroy();
        state.delete();
    }
}
