/*
 * Runs the app's main screen. At start it loads the saved user from preferences and opens the help
 * screen. When the help screen returns, it either logs the user in again by ID, opens an account
 * screen, or connects straight away. Connecting fetches one JSON answer with channels and ads. The
 * channels fill the grid, and the ad images are downloaded in the background before the ad timer
 * starts. The public static fields hold user and ad state that stays alive after this activity, so
 * a later MainActivity in the same process starts from the values left behind. Tapping a channel
 * runs a countdown as long as that channel's track.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements AsyncResponse {

    /**
     * Request codes for the screens this activity starts for a result. onActivityResult acts only
     * on HELPINTENT, and what follows the account screen is handled in onResume.
     */
    private static final int HELPINTENT = 10001;
    private static final int LOGININTENT = 10002;

    public static SharedPreferences prefs;
    public static int UserID = 0;
    public static String PhoneNo = "";
    public static boolean isPhoneNoExists = false;
    public static boolean isLoggedIn = false;
    public static int isMovedToRegistration = 0;
    public static boolean isProfileUpdatedOnLogin = false;
    public static String finalFormattedMacAddress = "";

    /**
     * -1 means no channel has been tapped yet. Otherwise it holds the tapped grid position.
     */
    public static int currentChannel = -1;
    /**
     * adNames and adImages are replaced together in onPostExecute, one entry per ad in the same
     * order. adCounter goes back to 0 whenever they are replaced.
     */
    public static ArrayList<String> adNames = new ArrayList<String>();
    public static ArrayList<Bitmap> adImages = new ArrayList<Bitmap>();
    public static int adCounter = 0;

    /**
     * onResume restarts the ad timer only when one was started and isTimerInProcess has been
     * cleared. This class itself only ever sets isTimerInProcess to true.
     */
    public boolean isTimerGoing = false;
    public boolean isTimerInProcess = false;

    /**
     * True from opening an account screen until the next SoundogServerConnect, so onResume
     * connects only once for each account screen.
     */
    boolean isAccountScreenShown = false;
    GridView channelGrid;
    ChannelGridAdapter channelGridAdapter;
    /**
     * Track length in seconds for each grid position, in the server's channel order.
     */
    ArrayList<Integer> channelLengths = new ArrayList<Integer>();
    ChannelTrackTimer channelTrackTimer;
    ShowAdTimer showAdTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // the user saved by LoginRequest, RegisterRequest and ProfileRequest
        prefs = getApplicationContext().getSharedPreferences("SoundogPref", MODE_PRIVATE);
        UserID = prefs.getInt("UserID", 0);
        PhoneNo = prefs.getString("PhoneNo", "");
        // Any non-empty saved phone number counts as known.
        isPhoneNoExists = PhoneNo.length() > 0;

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        finalFormattedMacAddress = wifiManager.getConnectionInfo().getMacAddress();

        AdViewActivity.mainActivity = this;

        channelGrid = (GridView) findViewById(R.id.gridView_mainActivity_channels);

        // method called when user click on a channel
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks only reach this listener once processFinish has set an adapter with
                // items, so channelGridAdapter is not null here.
                currentChannel = position;
                channelGridAdapter.notifyDataSetChanged();

                // Cancelling the running countdown keeps a single track timer, so only the last
                // tapped channel's track end opens an ad.
                if (channelTrackTimer != null) {
                    channelTrackTimer.cancel();
                }
                // an ad opens when the track ends
                channelTrackTimer = new ChannelTrackTimer(channelLengths.get(position) * 1000L, 1000, MainActivity.this);
                channelTrackTimer.start();
            }
        });

        // the help screen shows the EULA first
        Intent help = new Intent(this, HelpScreenActivity.class);
        startActivityForResult(help, HELPINTENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != HELPINTENT) {
            return;
        }

        // The branches are tried in order. A returning user needs both an ID and a phone number.
        // With no stored stillLogin (0) an account screen opens, and any other stillLogin value
        // connects without one.
        if (resultCode != RESULT_OK) {
            // EULA declined
            finish();
        } else if (UserID != 0 && isPhoneNoExists) {
            // returning user: log in again by ID
            new LoginRequest(this).execute(String.valueOf(UserID), "", "", "", "");
        } else if (new SharedPreferenceHelper(prefs, "stillLogin").ReadInt() == 0) {
            isAccountScreenShown = true;
            // A user with no ID goes to sign-up. A known ID without a phone number goes to the
            // log-in screen.
            Intent intent = new Intent(this, UserID == 0 ? AccountSignup.class : AccountActivity.class);
            startActivityForResult(intent, LOGININTENT);
        } else {
            // log in skipped
            SoundogServerConnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // after log-in with the phone number known at start or sent; else ProfileRequest connects
        if (isAccountScreenShown && (isLoggedIn && (isPhoneNoExists || isProfileUpdatedOnLogin)
                || new SharedPreferenceHelper(prefs, "stillLogin").ReadInt() == 2)) {
            SoundogServerConnect();
        }

        // back from an ad that was tapped
        if (isTimerGoing && !isTimerInProcess) {
            startAdTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no ad opens once the app is closed
        cancelAdTimer();
    }

    // one ad timer at a time
    void startAdTimer() {
        // Cancelling first keeps the timer being replaced from firing alongside the new one.
        cancelAdTimer();
        isTimerGoing = true;
        showAdTimer = new ShowAdTimer(this);
        isTimerInProcess = true;
    }

    void cancelAdTimer() {
        if (showAdTimer != null) {
            // Both the inner localTimer and the ShowAdTimer are stopped. Cancelling only one would
            // leave the other running.
            showAdTimer.localTimer.cancel();
            showAdTimer.cancel();
        }
    }

    public void SoundogServerConnect() {
        // Clearing this before the request stops onResume from connecting a second time when the
        // activity comes back.
        isAccountScreenShown = false;
        RequestTask requestTask = new RequestTask();
        requestTask.delegate = this;
        // The query is appended directly, so mainadurl must already end in '?' or '&'. A guest
        // gets "userid=0&macaddress=" followed by the address.
        requestTask.execute(Resourceurls.mainadurl + "userid=" + UserID + "&macaddress=" + finalFormattedMacAddress);

        // The opt-in request runs next to the channel and ad request. Its result is not handled
        // here.
        new OptinRequest(this).execute(String.valueOf(UserID), finalFormattedMacAddress);
    }

    @Override
    public void processFinish(String output) {
        try {
            // Any parse error jumps to the catch below. If the channels parse but the ads do not,
            // the grid keeps the new channels and the old ads stay.
            JSONObject result = new JSONObject(output);

            ArrayList<String> channelTitles = new ArrayList<String>();
            // A new list, so positions in channelLengths match the adapter built from this answer.
            channelLengths = new ArrayList<Integer>();
            JSONArray channels = result.getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                channelTitles.add(channels.getJSONObject(i).getString("title"));
                channelLengths.add(channels.getJSONObject(i).getInt("length"));
            }
            channelGridAdapter = new ChannelGridAdapter(this, channelTitles);
            channelGrid.setAdapter(channelGridAdapter);

            // final so the anonymous task can read it. Each id is kept as a string.
            final ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> imageUrls = new ArrayList<String>();
            JSONArray ads = result.getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                names.add(ads.getJSONObject(i).getString("id"));
                imageUrls.add(ads.getJSONObject(i).getString("image"));
            }

            // the ad images are fetched off the main thread, then the ad timer starts
            new AsyncTask<String, String, ArrayList<Bitmap>>() {
                @Override
                protected ArrayList<Bitmap> doInBackground(String... urls) {
                    ArrayList<Bitmap> images = new ArrayList<Bitmap>();
                    for (String url : urls) {
                        try {
                            // A failed download adds null instead of skipping, so image i still
                            // belongs to adNames entry i.
                            images.add(BitmapFactory.decodeStream(new URL(url).openStream()));
                        } catch (Exception e) {
                            Log.i("Error", "Http Issue");
                            images.add(null);
                        }
                    }
                    return images;
                }

                @Override
                protected void onPostExecute(ArrayList<Bitmap> images) {
                    // These fields are assigned in onPostExecute, which runs on the main thread,
                    // so readers on that thread see both lists changed together.
                    adNames = names;
                    adImages = images;
                    adCounter = 0;

                    startAdTimer();
                }
            }.execute(imageUrls.toArray(new String[0]));

        } catch (Exception e) {
            Log.i("Error", "Server response not read");
        }
    }
}
