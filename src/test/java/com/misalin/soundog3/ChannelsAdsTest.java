/*
 * Tests the main screen's connection: the channel grid, the opt-in answer, and ads opened either
 * by a track ending or by the timer. Each test starts as a guest with log-in already skipped, then
 * waits for the three ad images. The clock is moved with Robolectric's looper for track ends and
 * waited out for real time for the ninety-second ad. Clicks on ads are checked in the backend's
 * recorded state.
 */
package com.misalin.soundog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connection to the backend, the channels and the ads. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsAdsTest {
    @Rule
    public final Host host = new Host();

    MainActivity main;
    GridView grid;

    /** A start after log-in was skipped: the main screen connects as a guest and its ads load. */
    void guest() throws Exception {
        // stillLogin 2 makes the main screen connect right after the help screen, with no account
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("SoundogPref", Context.MODE_PRIVATE).edit()
                .putInt("stillLogin", 2).commit();
        main = host.start();
        grid = AppStartTest.grid(main);
        // Three images means onPostExecute has run and the ad timer has started.
        host.until(() -> MainActivity.adImages.size() == 3);
    }

    /** The image that the ad screen shows. */
    Bitmap shownAd() {
        ImageView image = host.top().findViewById(R.id.imageView_adViewActivity_image);
        // The cast holds because the ad screen shows a bitmap from adImages.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    void tapAd() {
        host.top().findViewById(R.id.imageView_adViewActivity_image).performClick();
        host.step();
    }

    @Test
    public void connectFillsTheGridAndAdsAndRecordsTheOptInAnswer() throws Exception {
        guest();
        assertEquals(4, grid.getChildCount());
        TextView first = grid.getChildAt(0).findViewById(R.id.textView_channelGridAdapter_channelTitle);
        assertEquals("Rock", first.getText().toString());
        assertEquals(Arrays.asList("101", "102", "103"), MainActivity.adNames);

        AlertDialog optin = Host.dialog();
        assertEquals("Opt-In", Host.title(optin));
        // The opt-in message ends with the advertiser's name from the backend.
        assertTrue(String.valueOf(shadowOf(optin).getMessage()).endsWith("Corner Music Store"));
        optin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.until(() -> host.state().optJSONArray("optins") != null);
        JSONObject answer = host.state().getJSONArray("optins").getJSONObject(0);
        // A guest has ID 0, and "No" is recorded as 0.
        assertEquals("0 " + MainActivity.finalFormattedMacAddress + " 0",
                answer.getString("userid") + " " + answer.getString("mac") + " " + answer.getString("optin"));
    }

    @Test
    public void tappedChannelIsMarkedAndItsTrackEndOpensAnAd() throws Exception {
        guest();
        // performItemClick calls the grid's listener with position 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        host.step();
        assertEquals(2, MainActivity.currentChannel);
        // Only the tapped cell gets the background, so cell 1 has none.
        assertEquals(R.drawable.cviewbg, shadowOf(grid.getChildAt(2).getBackground()).getCreatedFromResId());
        assertNull(grid.getChildAt(1).getBackground());

        // Pop's track is 20 seconds long
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        host.step();
        assertSame(main, host.top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.step();
        assertTrue(host.top() instanceof AdViewActivity);
        assertSame(MainActivity.adImages.get(0), shownAd());
    }

    @Test
    public void adOpensNinetySecondsAfterLoadingAndCountsItsClick() throws Exception {
        guest();
        long loaded = System.currentTimeMillis();
        // The 100-second limit leaves room for the ninety-second wait, and the elapsed check below
        // shows the ad did not open early.
        host.until(() -> host.top() instanceof AdViewActivity, 100);
        assertTrue(System.currentTimeMillis() - loaded > 85000);
        assertSame(MainActivity.adImages.get(0), shownAd());

        tapAd();
        host.until(() -> host.state().has("clicks"));
        // The tap records one click for ad id 101, the first ad.
        assertEquals(1, host.state().getJSONObject("clicks").getInt("101"));
        assertSame(main, host.top());
        assertTrue(main.isTimerInProcess);
        // adCounter 1 means the next ad shown will be the second.
        assertEquals(1, MainActivity.adCounter);
    }

    @Test
    public void adsRotateBackToTheFirst() throws Exception {
        guest();
        // Four track ends show ads shown % 3, that is 0, 1, 2 and then 0. On the fourth round, 3 %
        // 3 = 0 gives the first image again.
        for (int shown = 0; shown < 4; shown++) {
            grid.performItemClick(grid.getChildAt(2), 2, 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            host.step();
            assertSame(MainActivity.adImages.get(shown % 3), shownAd());
            tapAd();
        }
        host.until(() -> host.state().optJSONObject("clicks") != null
                && host.state().optJSONObject("clicks").optInt("101") == 2);
        // The first ad was tapped twice, and the other two once each.
        assertEquals("{\"101\":2,\"102\":1,\"103\":1}", host.state().getJSONObject("clicks").toString());
    }
}
