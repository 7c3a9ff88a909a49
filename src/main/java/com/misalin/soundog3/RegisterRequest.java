/*
 * Submits registration or profile data to the register endpoint and records the login locally when
 * the server answers with a numeric user ID. The parameters are name, email, age, gender, auth
 * method, username, password and phone, with an optional ninth ID. doInBackground posts them as
 * JSON in "postText". On success it stores UserID and PhoneNo in "SoundogPref" and sets
 * MainActivity's static login fields. onPostExecute then writes the "stillLogin" flag and finishes
 * the calling activity, but only when IsRegistered was set.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.content.Context;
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

public class RegisterRequest extends AsyncTask<String, String, String> {

String registerurl; 
Activity currentActivity; 
final JSONObject json = new JSONObject();
/**
 * Set when the auth method is "form" (any case). Within this class it is only set.
 */
boolean IsCustomSignUp = false;
/**
 * The sole gate for onPostExecute. It stays false on an empty reply, a non-numeric reply, an HTTP
 * error or a missing parameter.
 */
boolean IsRegistered = false;


public RegisterRequest(Activity activity){ 


registerurl = Resourceurls.registerurl;

currentActivity = activity;

} 

@Override
protected String doInBackground(String... params) {
	try {
		 
		// Only ProfileUpdate passes nine values, so only its updates carry "ID".
		if(params.length > 8 )
		{
			this.json.put("ID",params[8]);
		}
		
		this.json.put("Name",params[0]);
		this.json.put("Email",params[1]);
		this.json.put("Age",params[2]);
		this.json.put("Gender",params[3]);
		this.json.put("Auth_Meth",params[4]);
		this.json.put("Username",params[5]);
		this.json.put("Password",params[6]);
		this.json.put("Phone_Number", params[7]);
         
		// A null auth method throws here, and the outer catch then skips the post entirely.
		if(params[4].toLowerCase().equals("form"))
			IsCustomSignUp = true;
		
		  String responseMsg;
		    // Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient();
		    
		    
		    // Server URL 
		    HttpPost httppost = new HttpPost(this.registerurl);
		    
		    
		    // add your data
		    ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("postText", this.json.toString()));
		    

		    // Set up the response handler and execute the HTTP post
		    try {
				
		    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    	
		    	ResponseHandler<String> responseHandler=new BasicResponseHandler();
			 
		    	// An HTTP status of 300 or above throws, and the inner catch leaves IsRegistered
		    	// false.
		    	responseMsg = httpclient.execute(httppost, responseHandler);
		    	
		    	Log.i("Resp",responseMsg);
		    	
		    	if(responseMsg !=null && (!responseMsg.equals("")))
				{
					// The response is the registered user's ID
					int UserID = Integer.parseInt(responseMsg);
					
					
				    
					 SharedPreferences  prefs = this.currentActivity.getApplicationContext().getSharedPreferences(
			                "SoundogPref", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor =  prefs.edit();
			        editor.putInt("UserID",UserID);
			        // params[7] is the phone number, saved alongside the ID so later runs can use
			        // both.
			        editor.putString("PhoneNo", params[7]);
			       
					 Log.i("userid",String.valueOf(UserID));
			        
			        editor.apply();
			        
			        // Set on the background thread and read later by MainActivity.
			        MainActivity.isLoggedIn = true;
			        MainActivity.UserID = UserID; 
			        
			        MainActivity.PhoneNo = params[7];
			        IsRegistered = true;
					
					
				}
		    	
				
		 	    Log.i("HttpPost", "Response: "+ responseMsg);
		 	  
		 	   
			} catch (Exception e) {

				Log.i("Error", "Http Issue");

			}
		    httpclient.getConnectionManager().shutdown();
		
	} catch (Exception ex) {
		
	}

	
 
	
	return "";
}

@Override
protected void onPostExecute(String result) {
 
super.onPostExecute(result);

  // a failed registration stays on the screen, not logged in
  if (!IsRegistered) return;

  // Written through MainActivity.prefs, a store that may differ from the "SoundogPref" preferences
  // used above. ReadInt returns 1 after this.
  SharedPreferenceHelper srh = new SharedPreferenceHelper(MainActivity.prefs,"stillLogin");
  srh.WriteInt(1);

// When the caller is ProfileUpdate it has already called finish(), so this call has no further
// effect there.
currentActivity.finish();

}

}
