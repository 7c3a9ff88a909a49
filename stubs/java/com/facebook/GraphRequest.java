// Stand-in for the Facebook Android SDK (sign-in service): only what the app calls.
// The "me" request answers the token's fields, only those named in the "fields" parameter when it is set.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a "me" request from the token's own fields, filtered by the comma-separated "fields"
 * parameter, with no network call; executeAndWait returns nothing, unlike the Facebook SDK's,
 * which returns a GraphResponse.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    public void executeAndWait() {
        JSONObject json = new JSONObject();
        String fields = parameters.getString("fields");
        List<String> asked = fields == null ? null : Arrays.asList(fields.split(","));
        try {
            for (String key : token.fields.keySet()) {
                if (asked == null || asked.contains(key)) {
                    json.put(key, token.fields.getString(key));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        callback.onCompleted(json, new GraphResponse(json));
    }
}
