/*
 * Fetches a member's profile by ID and copies it into the static fields of ProfileUpdate. It then
 * either opens ProfileUpdate so the user can complete the profile, or connects to the Soundog
 * server. doInBackground posts {"ID": params[0]} as "postText", parses the JSON reply, and sets
 * two flags. onPostExecute reads those flags on the UI thread to choose the next step. A phone
 * number found in the reply is also written to the "SoundogPref" preferences and to
 * MainActivity.PhoneNo.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ProfileRequest extends AsyncTask<String, String, String> {

	public int ResponseCode;
	/**
	 * Request code passed to startActivityForResult when ProfileUpdate is opened.
	 */
	private final static int LOGININTENT = 10002;
	
	/**
	 * Both flags decide the branch in onPostExecute. Only a fetch with no error and no phone
	 * number leads to ProfileUpdate.
	 */
	public boolean IsPhoneNoExists = false;
	public boolean IsErrorThrown = false;

	String profilerequrl;
	Activity currentActivity;

	final JSONObject json = new JSONObject();

	public ProfileRequest(Activity activity) {

		profilerequrl = Resourceurls.profileurl;

		currentActivity = activity;

	}

	@Override
	protected String doInBackground(String... params) {
		try {

			json.put("ID", params[0]);

			String responseMsg;
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(profilerequrl);

			// add your data
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("postText", json
					.toString()));

			try { // Set up the response handler and execute the HTTP post
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				responseMsg = httpclient.execute(httppost, responseHandler);
				Log.i("Login :: resp", responseMsg);

				if (responseMsg != null && !responseMsg.equals("")) {

					// parse the JSON stream
					JSONObject result = new JSONObject(responseMsg);

					// The ID arrives as a string. A non-numeric value makes parseInt throw, which
					// is caught below and sets IsErrorThrown.
					String UserID = result.getString("member_id");
					ProfileUpdate.UserID = Integer.parseInt(UserID);

					ProfileUpdate.UserName = result.getString("User_Name");
					ProfileUpdate.FullName = result.getString("Full_Name");
					ProfileUpdate.Phone = result.getString("Phone_Number");
					
					// org.json getString throws if the key is missing, so a reply without
					// "Phone_Number" counts as an error rather than as having no phone.
					if(result.getString(
							"Phone_Number").length()>0)
					{
						this.IsPhoneNoExists = true;
						
						// Saving the number here lets later runs read it from preferences without
						// this request.
						SharedPreferences  prefs = this.currentActivity.getApplicationContext().getSharedPreferences(
				                "SoundogPref", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor =  prefs.edit();
			            editor.putString("PhoneNo",result.getString(
								"Phone_Number"));
			            editor.apply();
			            
			            MainActivity.PhoneNo = result.getString(
								"Phone_Number");
				        
						
					}
					
					String Age = result.getString("Age");
					// An empty Age leaves ProfileUpdate.Age as it was. ProfileUpdate only shows
					// the age when it is above 0.
					if (Age.length() > 0) {
						ProfileUpdate.Age = Integer.parseInt(Age);
					}

					ProfileUpdate.Email = result.getString("email");
					ProfileUpdate.Gender = result.getString("gender");
					ProfileUpdate.Auth = result.getString("auth_type");
					// The password is cleared rather than taken from the reply, so RegisterRequest
					// later receives an empty password on this path.
					ProfileUpdate.Password = "";

				} else {
					// An empty reply sets neither flag, so onPostExecute treats it like a profile
					// without a phone and opens ProfileUpdate.
					ResponseCode = -1;
				}

			} catch (Exception e) {
				Log.i("Error", "Http Issue");
				IsErrorThrown = true;
			}
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {

			IsErrorThrown = true;

		}

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("Login", "Post Execute");

		// For example, a reply with an empty Phone_Number opens ProfileUpdate, while a reply with
		// "555" or any thrown exception goes to the server connect branch.
		if (IsPhoneNoExists == false && IsErrorThrown == false) {
			// No phone number on the profile yet: ask the user to complete it
			Intent myIntent = new Intent(currentActivity, ProfileUpdate.class);
			
			currentActivity.startActivityForResult(myIntent, LOGININTENT);

		}
		else
		{
			try
			{
				// The MainActivity reference comes from the static that ShowAdTimer sets. Any
				// exception here, including one from that reference being null, is swallowed.
				MainActivity mainActivity = AdViewActivity.mainActivity;
				mainActivity.SoundogServerConnect();
			}
				catch(Exception e)
			{
				
			}
			
		 
		}

	}
}
