/*
 * Asks the server whether the user should be offered text-message opt-in, and if so shows a Yes/No
 * dialog. The task is started with a user ID and a MAC value. doInBackground posts them as a JSON
 * string in the form field "postText" and reads a plain-text reply. onPostExecute then runs on the
 * UI thread and reads the fields that the background step set. Each dialog button starts an
 * OptinResponse with the same two values plus the user's choice.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class OptinRequest extends AsyncTask<String, String, String> {

	/**
	 * Set to true only when the server returns a non-empty reply other than "0". It stays false on
	 * an empty reply or any exception, so no dialog appears.
	 */
	public boolean IsOptinTobeAsked = false;
	public int ResponseCode;
	/**
	 * Holds the raw server reply when opt-in is needed, and is shown in the dialog message.
	 */
	public String StoreName = "";
	public String UserID = "";
	public String MacAddress =""; 
	public String Optin = "";

	String optinrequrl;
	Activity currentActivity;
	final JSONObject json = new JSONObject();

	public OptinRequest(Activity activity) {
		optinrequrl = Resourceurls.optinurl;
		currentActivity = activity;

	}

	@Override
	protected String doInBackground(String... params) {
		try {

			// The two values are kept in fields so the dialog listeners can pass them on to
			// OptinResponse after the background step has finished.
			UserID = params[0];
			MacAddress = params[1];
			json.put("userid", params[0]);
			json.put("mac", params[1]);
			String responseMsg;
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(optinrequrl);

			// add your data
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("postText", json
					.toString()));

			try { // Set up the response handler and execute the HTTP post
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// BasicResponseHandler throws for a status of 300 or higher. Such an error is
				// logged by the catch below and leaves IsOptinTobeAsked false.
				responseMsg = httpclient.execute(httppost, responseHandler);
				Log.i("Login :: resp", responseMsg);
				if (responseMsg != null && !responseMsg.equals("")) {
					// "0" means no opt-in is needed, otherwise the response is the store name
					if (responseMsg.equals("0")) {
						this.IsOptinTobeAsked = false;

					} else {
						this.IsOptinTobeAsked = true;
						this.StoreName = responseMsg;
					}
				}

			} catch (Exception e) {
				Log.i("Error", "Http Issue");

			}
			// The connection manager is shut down after the inner catch, so it is released whether
			// or not the post succeeded.
			httpclient.getConnectionManager().shutdown();


		} catch (Exception e) {

		}

		// The returned string is not used by onPostExecute, which works from the fields.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("Login", "Post Execute");

		if (this.IsOptinTobeAsked) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					currentActivity);
			// Not cancelable, so the user must press Yes or No and an opt-in answer is always
			// sent.
			alertDialog.setCancelable(false);
			 
			// Setting Dialog Title
			alertDialog.setTitle("Opt-In");
 
			// Setting Dialog Message
			alertDialog.setMessage("Would you like to Opt-in receive Text Messages from "+this.StoreName);
 
			 
			// Setting Positive "Yes" Button
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// "1" records consent and the No button sends "0". Both are sent to
							// the same endpoint as the request.
							new OptinResponse(currentActivity).execute(UserID,
									MacAddress, "1");
						}
					});
 
			// Setting Negative "NO" Button
			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new OptinResponse(currentActivity).execute(UserID,
									MacAddress, "0"); 
						}
					});
 
			// Showing Alert Message
			alertDialog.show();

		}

	}
}
