/*
 * Sends the user's opt-in answer to the server in the background. The three parameters are user
 * ID, MAC value and "1" or "0", in that order, as passed by the dialog buttons in OptinRequest.
 * They go as JSON in the form field "postText". The reply is only logged, and onPostExecute does
 * nothing beyond logging.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OptinResponse extends AsyncTask<String, String, String> {

	public boolean IsOptinTobeAsked = false;
	public int ResponseCode;
	public String StoreName = "";
 

	String optinresurl;
	Activity currentActivity;
	final JSONObject json = new JSONObject();

	public OptinResponse(Activity activity) {
		// Uses the same endpoint as OptinRequest. This payload differs from that one only by the
		// added "optin" key.
		optinresurl = Resourceurls.optinurl;
		currentActivity = activity;

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			json.put("userid", params[0]);
			json.put("mac", params[1]);
			// params[2] must be present. With fewer than three values the index error is caught by
			// the outer handler and nothing is posted.
			json.put("optin", params[2]);

			String responseMsg;
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(optinresurl);

			// add your data
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("postText", json
					.toString()));

			try { // Set up the response handler and execute the HTTP post
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// The reply is not inspected. A failed post is only visible in the log.
				responseMsg = httpclient.execute(httppost, responseHandler);
				Log.i("Login :: resp", responseMsg);
				 

			} catch (Exception e) {
				Log.i("Error", "Http Issue");

			}
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {

		}

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("Login", "Post Execute");

		

	}
}
