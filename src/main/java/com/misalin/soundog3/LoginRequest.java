/*
 * Posts a login to the server in the background and acts on the numeric reply on the UI thread.
 * execute takes five strings: ID, auth method, username, password and a mode, and the first four
 * are sent as JSON in a form field. doInBackground parses the reply into ResponseCode, marks
 * MainActivity as logged in and saves the user ID in preferences. Depending on the reply and the
 * flags, onPostExecute then shows a dialog, fetches the profile, reconnects MainActivity, closes
 * the calling activity or opens UserRegistration.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginRequest extends AsyncTask<String, String, String> {

    String loginurl = Resourceurls.loginurl;
    AlertDialog.Builder diag;
    boolean isErrorThrown = false;
    /**
     * Set in the constructor; it hosts the dialogs, is finished, or is cast to MainActivity when
     * the user already exists.
     */
    Activity currentActivity;

    int user_id = 1;
    /**
     * Set from the first parameter. With a positive reply and an existing phone number, it makes
     * onPostExecute reconnect the calling MainActivity.
     */
    public boolean IsUserExists;

    /**
     * Set from the "CustomSignup" mode; a positive reply then means the username is already taken.
     */
    public boolean IsCustomSignup;

    /**
     * Set from the "CustomSignin" mode; a non-positive reply then shows the wrong-credentials
     * dialog instead of opening registration.
     */
    public boolean IsCustomSignin;

    /**
     * The server reply as an integer: a positive value is a user ID, zero or less means no
     * account, and an empty reply is stored as -1.
     */
    public int ResponseCode;

    private static final int LOGININTENT = 10002;

    public LoginRequest(Activity act)
    {
       currentActivity = act;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built here on the UI thread, so onPostExecute only has to set text and show it.
        diag = new AlertDialog.Builder(currentActivity);

    }

    @Override
    protected String doInBackground(String... params) {

        final JSONObject json = new JSONObject();

        try
        {
            json.put("ID", params[0]);
            json.put("Auth_Meth", params[1]);
            json.put("Username", params[2]);
            json.put("Password", params[3]);

            if (params[0]!=null && params[0]!="")
            {
                IsUserExists =true;
            }

            if(params[4]!=null && params[4]!="")
            {
                if(params[4]=="CustomSignup") {
                    IsCustomSignup = true;
                }
                else if(params[4]=="CustomSignin") {
                    IsCustomSignin = true;
                }

            }

            // The password is left out of the log
            Log.i("Login :: postText", "ID=" + params[0] + ", Auth_Meth=" + params[1] + ", Username=" + params[2]);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(loginurl);

            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            // The JSON is sent URL-encoded as the single form field postText.
            nameValuePairs.add(new BasicNameValuePair( "postText", json.toString() ));

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                // BasicResponseHandler throws on an error HTTP status; that lands in the catch
                // below, which sets isErrorThrown.
                String resp = httpclient.execute(httppost, responseHandler);

                Log.i("Login :: resp",resp);

                if (resp != null && !resp.equals(""))
                {
                    // A non-numeric reply makes parseInt throw and is handled the same way as an
                    // HTTP error. For example, "42" gives ResponseCode and UserID 42 and marks the
                    // user logged in, while "0" or "-3" sets isMovedToRegistration instead.
                    ResponseCode = Integer.parseInt(resp);

                    int UserID = Integer.parseInt(resp);

                    if(UserID>0)
                    {
                        MainActivity.isLoggedIn = true;
                        MainActivity.UserID = ResponseCode;
                    }

                    if(ResponseCode<=0) {
                        MainActivity.isMovedToRegistration = 1;
                    }

                    SharedPreferences prefs = currentActivity.getApplicationContext().getSharedPreferences("SoundogPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    // The ID is stored for any numeric reply, including zero and negative values.
                    edit.putInt("UserID", UserID);
                    Log.i("userid", String.valueOf(UserID));
                    edit.apply();

                }
                else
                {
                    ResponseCode = -1;
                }

            }
            catch (Exception e) {
                Log.i("Error", "Http Issue");
                isErrorThrown = true;
            }
            // Runs whether or not the request step failed, and releases the client's connections.
            httpclient.getConnectionManager().shutdown();
        }
        catch(Exception exp)
        {
            isErrorThrown = true;
        }

        // The return value is unused; onPostExecute reads the fields set above.
        return "";

    }

    @Override
    protected void onPostExecute(String resp)
    {
        Log.i("Login", "Post Execute");

        // Errors take priority over the reply: the user is logged out, and the MainActivity held
        // in AdViewActivity.mainActivity reconnects, which requires that static to have been set.
        if(isErrorThrown)
        {
            super.onPostExecute(resp);
            MainActivity.isLoggedIn = false;
           MainActivity mainActivity = AdViewActivity.mainActivity;
            mainActivity.SoundogServerConnect();

        } else if (ResponseCode > 0) {

            super.onPostExecute(resp);

            MainActivity.isLoggedIn = true;
            MainActivity.UserID = ResponseCode;

            // A taken username only shows a dialog; the logged-in state set just above stays in
            // place.
            if (IsCustomSignup) {

                diag.setTitle("Username Exists");
                diag.setMessage("The Username entered is already registered with us.");
                diag.show();

            } else {

                // With no stored phone number, profile data is requested for the new user ID and
                // the calling screen closes.
                if (!MainActivity.isPhoneNoExists) {

                    ProfileRequest profileRequest = new ProfileRequest(currentActivity);
                    profileRequest.execute(String.valueOf(MainActivity.UserID));

                    currentActivity.finish();
                } else {

                    if (!IsUserExists) {

                        currentActivity.finish();
                    } else {

                        // This cast requires the calling activity to be MainActivity whenever an
                        // ID was passed.
                        MainActivity mainActivity = (MainActivity) currentActivity;
                        mainActivity.SoundogServerConnect();

                    }

                }

            }
        }
        else
        {
            if (IsCustomSignin) {
                diag.setTitle("Incorrect Username/Password");
                diag.setMessage("The Username and/or passwords you entered do not match. Please try again");
                diag.show();
            }
            else {

                // Always true in this branch, since positive codes were handled above; the caller
                // is replaced by UserRegistration.
                if (ResponseCode <= 0) {

                    Intent i1 = new Intent(currentActivity, UserRegistration.class);
                    currentActivity.startActivity(i1);
                    currentActivity.finish();

                }
            }

        }

    }

}
