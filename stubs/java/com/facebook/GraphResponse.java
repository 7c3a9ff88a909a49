// Stand-in for the Facebook Android SDK (sign-in service): only what the app calls.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public FacebookException getError() {
        return null;
    }

    @Override
    public String toString() {
        return "{Response: " + json + "}";
    }
}
