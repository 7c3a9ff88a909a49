// Stand-in for the Facebook Android SDK (sign-in service): only what the app calls.
// A token holds the person's fields that the provider's login screen answered.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    private static AccessToken current;

    final Bundle fields;

    AccessToken(Bundle fields) {
        this.fields = fields;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : AccessTokenTracker.trackers) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }
}
