/*
 * Runs a Facebook Graph "me" request on a background thread for a given login result. It logs the
 * user's gender, full name and email and returns the same LoginResult unchanged. The parsed values
 * live only in local variables, so nothing beyond the log receives them.
 */
package com.misalin.soundog3;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class  FacebookRequestTask extends AsyncTask<LoginResult, LoginResult,LoginResult> {

    @Override
    protected LoginResult doInBackground(LoginResult... call){

        // Only the first argument is used.
        LoginResult loginResult = call[0];

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject jObj, GraphResponse response) {

                Log.i("Facebook", "Access granted 2");

                if(response.getError() != null)
                {
                    System.out.print("ERROR");
                }
                else
                {

                    System.out.print("Successfully got me request");

                    try
                    {
                        String jsonresult = String.valueOf(jObj);
                        System.out.println("JSON result "+jsonresult);

                        String Gender = jObj.getString("gender");
                        String str_firstname = jObj.getString("first_name");
                        String str_lastname = jObj.getString("last_name");

                        // Joins first and last name with a space; for example, first_name "A" and
                        // last_name "B" give "A B".
                        String Name = str_firstname + " " + str_lastname;
                        String Email = jObj.getString("email");

                        Log.d("soundog",Gender);
                        Log.d("soundog",Name);
                        Log.d("soundog",Email);

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }

            }

        });
        // Blocks this background thread until the request finishes.
        request.executeAndWait();

        return loginResult;

    }

    protected void onPostExecute(String resp){
    }

}
