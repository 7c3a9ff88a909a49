/*
 * Sends a GET to the first URI on a background thread and passes the response body to the delegate
 * on the main thread. Any failure, including a status BasicResponseHandler rejects (300 and
 * above), gives null.
 */
package com.misalin.soundog3;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestTask extends AsyncTask<String, String, String> {

    /**
     * With no delegate set, the result is dropped.
     */
    public AsyncResponse delegate = null;

    @Override
    protected String doInBackground(String... uri) {
        String responseString = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            responseString = httpclient.execute(new HttpGet(uri[0]), responseHandler);
        } catch (Exception e) {
            Log.i("Error", "Http Issue");
        }
        // The connection manager is shut down on both paths, once the try has either answered or
        // failed.
        httpclient.getConnectionManager().shutdown();
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (delegate != null) {
            delegate.processFinish(result);
        }
    }
}
