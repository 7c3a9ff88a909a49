/*
 * Runs the sign-up screen: a Create Account button that opens AccountCreate only once the terms
 * checkbox is ticked, and Facebook, Google+ and Twitter buttons that each sign in through that
 * provider's SDK. Each provider path copies the profile it gets into the static Name, Email, Auth,
 * Username and Password fields here and in AccountActivity. It then starts a LoginRequest with
 * Auth, Username and Password and finishes the activity. Provider screens report back through
 * onActivityResult. Once IsFB is set, that method sends every result to the Facebook callback
 * manager; otherwise it sends results to the Twitter client and to the Google reconnect and
 * sign-up completion branches.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSignup extends Activity {
    /**
     * Set on the first Facebook tap and not cleared anywhere in this class; while it is true,
     * onActivityResult passes every result to callbackManager and skips the Twitter, Google and
     * sign-up branches.
     */
    public boolean IsFB = false;

    private static final int ACCOUNTCREATEINTENT = 0;
    /**
     * A result with this request code completes sign-up: onActivityResult reports RESULT_OK and
     * closes this screen.
     */
    private static final int SIGNUPINTENT = 1;
    /**
     * Request code used when Back hands control to AccountActivity.
     */
    private static final int LOGININTENT = 2;

    /**
     * Profile of the signed-in user. Each provider path writes the same values into the matching
     * AccountActivity statics, and Password holds the provider name, for example "Twitter", rather
     * than typed text.
     */
    public static String Name = "";
    public static String Email = "";
    public static String Age = "";
    public static String Gender = "";
    public static String Auth = "";
    public static String Username = "";
    public static String Password = "";

    Button createAccount;
    CheckBox termsOfUse;
    ArrayList<String> years = new ArrayList<String>();
    TwitterAuthClient twitterClient = new TwitterAuthClient();
    private static final int RC_SIGN_IN = 0;
    GoogleApiClient googleApiClient;
    /**
     * Keeps a second Google resolution screen from being launched while one is showing; it is set
     * just before startIntentSenderForResult and cleared when that result returns or the launch
     * fails.
     */
    private boolean mIntentInProgress;

    private boolean mIsResolving = false;
    private boolean mShouldResolve = false;

    ImageButton facebookButton;
    ImageButton googlePlusButton;
    ImageButton twitterButton;

    private AccountSignup instance;
    /**
     * Shared by the two Facebook paths: only the access token tracker sets it, and once it is true
     * the LoginCallback path stops filling fields and sending requests.
     */
    private boolean mAccessTokenCalled = false;

    /**
     * Static, and replaced with a new instance on each Facebook tap, so onActivityResult forwards
     * to whichever manager was created last.
     */
    public static CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // Must come before the findViewById calls, which need the inflated layout to find the
        // buttons and checkbox.
        setContentView(R.layout.account_signup);

        facebookButton = (ImageButton) findViewById(R.id.btn_facebookSignup);
        googlePlusButton = (ImageButton) findViewById(R.id.btn_googleSignup);
        twitterButton = (ImageButton) findViewById(R.id.btn_twitterSignup);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnFBLogin();
            }
        });
        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnGoogleLogin();
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTwitterLogin();
            }
        });

        createAccount = (Button) findViewById(R.id.btn_createAccountSignup);
        termsOfUse = (CheckBox) findViewById(R.id.cb_termsOfUse);

        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox is the only gate: when it is unchecked, a dialog is shown and no
                // activity is started.
                if(termsOfUse.isChecked()){
                    Intent intent = new Intent(AccountSignup.this, AccountCreate.class);
                    startActivityForResult(intent, ACCOUNTCREATEINTENT);

                }
                else{
                    new AlertDialog.Builder(v.getContext())
                            .setTitle("Terms of Use")
                            .setMessage("You must accept the Terms of Use before you can create an account")
                            .show();
                }

            }
        });


    }


    @Override
    public void onBackPressed() {

        // Back replaces this screen with AccountActivity instead of returning to whatever launched
        // it.
        Intent back = new Intent(AccountSignup.this, AccountActivity.class);
        startActivityForResult(back, LOGININTENT);
        this.finish();

    }

  @Override
   protected void onActivityResult(int requestCode, int resultCode,Intent data) {

        Log.i("OnActivityResult", "Called....");
            if (IsFB) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } else {

                // Every non-Facebook result reaches the Twitter client before the request-code
                // checks below; this is how the authorize call in OnTwitterLogin gets its answer.
                twitterClient.onActivityResult(requestCode, resultCode, data);

                if (requestCode == RC_SIGN_IN) {

                    // Clearing the guard lets a later onConnectionFailed launch another resolution
                    // screen.
                    mIntentInProgress = false;

                    // The account creation screen shares this request code, so the Google client may not exist yet
                    if (googleApiClient != null && !googleApiClient.isConnecting()) {
                        Log.i("Google", "Sign-in requested again");
                        // Reconnecting after the resolution screen lets onConnected run and read
                        // the profile; the isConnecting check avoids starting a second connect on
                        // top of one in progress.
                        googleApiClient.connect();
                    }

                }

                if (requestCode == SIGNUPINTENT) {

                    // When this screen is hosted inside a parent activity, the result goes to the
                    // parent; otherwise it goes to this activity's own caller.
                    if (getParent() == null) {
                        setResult(android.app.Activity.RESULT_OK);
                    } else {
                        getParent().setResult(android.app.Activity.RESULT_OK);
                    }
                    finish();

                }

            }

    }

    public void createToast(String value)
    {
    }

    private void OnFBLogin()
    {

        try
        {
            // Set before login starts so that the Facebook result, which arrives in
            // onActivityResult, is routed to callbackManager.
            IsFB = true;

            // Must exist before registerCallback below; each tap replaces the static manager with
            // a fresh one.
            callbackManager = CallbackManager.Factory.create();

            // Initializes the SDK only when needed, before LoginManager is used.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }

            // Opens the Facebook login screen. Its outcome arrives later through onActivityResult,
            // so registering the callback further down still happens before the result is
            // delivered.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));

            // When the access token changes, this fetches the user's name and email and signs in
            // on its own, independent of the onSuccess path below.
            AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {

                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                    // Set before the Graph request so that the onSuccess path, whose own request
                    // checks this flag, does not sign in a second time.
                    mAccessTokenCalled = true;

                    createToast("Access Token Changed....");


                    GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject jObj, GraphResponse response) {

                            Log.v("LoginActivity", response.toString());

                            try {

                                // getString throws JSONException if either key is missing; the
                                // statics are then left untouched, no LoginRequest is sent and the
                                // screen stays open.
                                String FName= jObj.getString("name");
                                  Email = AccountActivity.Email = jObj.getString("email");

                                Auth = AccountActivity.Auth = "Facebook";
                                // The email doubles as the username, and Password is the fixed
                                // provider name "Facebook".
                                Username = AccountActivity.Username = Email;
                                Name = AccountActivity.Name = FName;
                                Password = AccountActivity.Password = "Facebook";

                                LoginRequest loginRequest = new LoginRequest(AccountSignup.this);
                                // The parameters are ID, Auth_Meth, Username, Password and mode.
                                // With an empty ID and an empty mode, LoginRequest treats the user
                                // as neither existing nor custom, so a non-positive reply opens
                                // UserRegistration.
                                loginRequest.execute("", Auth, Username, Password,"");

                                // Closes this screen at once; the LoginRequest holds its own
                                // reference to the activity and keeps running in the background.
                                finish();



                            } catch (JSONException e) {
                                e.printStackTrace();


                            }

                        }

                    });

                    Bundle parameters = new Bundle();
                    // Requests only the two fields the callback reads.
                    parameters.putString("fields", "email,name");
                    request.setParameters(parameters);
                    // Sends the request asynchronously; onCompleted fires later.
                    request.executeAsync();
                }



            };
        }
        catch(Exception exp)
        {
            createToast(exp.getMessage());
        }

        createToast("FB Connected...");

        // Handles the login result delivered through callbackManager. It repeats the tracker's
        // profile fetch and sign-in, unless the tracker has already run.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject jObj, GraphResponse response) {

                                Log.v("LoginActivity", response.toString());

                                try {

                                    // Skip if the access token tracker already handled the login
                                    if(!mAccessTokenCalled) {


                                        String FName = jObj.getString("name");
                                        Email = AccountActivity.Email = jObj.getString("email");

                                        Auth = AccountActivity.Auth = "Facebook";
                                        Username = AccountActivity.Username = Email;
                                        Name = AccountActivity.Name = FName;
                                        Password = AccountActivity.Password = "Facebook";

                                        LoginRequest loginRequest = new LoginRequest(AccountSignup.this);
                                        loginRequest.execute("", Auth, Username, Password,"");

                                        finish();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();


                                }

                            }
                        });

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "email,name");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel()
                    {
                        // Cancel and error are only logged, and the screen stays open for another
                        // attempt.
                        Log.i("CANCEL", "On Cancel");
                    }

                    @Override
                    public void onError(FacebookException exception)
                    {
                        Log.i("ERROR",exception.toString());

                        createToast("Error :: " + exception.toString());
                    }
                });


    }

    private void OnGoogleLogin()
    {

        // A new client is built on every Google tap and replaces any earlier one; onActivityResult
        // reconnects whichever client is current.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle arg0) {

                        // When there is no current person, nothing is saved and the screen stays
                        // open.
                        if(Plus.PeopleApi.getCurrentPerson(googleApiClient)!=null)
                        {

                            Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
                            String GName = currentPerson.getDisplayName();

                            Log.i("G+Name", GName);

                            // The age range is only logged, never stored.
                            Person.AgeRange age = currentPerson.getAgeRange();

                            Log.i("G+Age", String.valueOf(age));

                             // The account name serves as both the email and the username, and
                             // Password becomes "Google".
                             Email = AccountActivity.Email = Plus.AccountApi.getAccountName(googleApiClient);
                            Log.i("G+Email", Email);

                            Auth = AccountActivity.Auth = "Google";
                            Username = AccountActivity.Username = Email;
                            Name = AccountActivity.Name = GName;
                            Password = AccountActivity.Password = "Google";

                            LoginRequest loginRequest = new LoginRequest(AccountSignup.this);
                            loginRequest.execute("", Auth, Username, Password,"");


                            finish();

                        }

                    }

                    @Override
                    public void onConnectionSuspended(int arg0) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                        String connectionError = String.valueOf(connectionResult.getErrorCode());
                        Log.i("Soundog", "Google Login Failed :: " + connectionError);

                        // Only one resolution screen is allowed at a time: if one is already in
                        // progress, or the failure has no resolution, the error is only logged.
                        if (!mIntentInProgress) {
                            if (connectionResult.hasResolution()) {
                                try {
                                    mIntentInProgress = true;
                                    // Launches the sign-in or consent screen with RC_SIGN_IN; its
                                    // result reaches onActivityResult, which clears the flag and
                                    // reconnects.
                                    startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
                                            RC_SIGN_IN, null, 0, 0, 0);

                                } catch (IntentSender.SendIntentException e) {

                                    // If the screen cannot be launched, the connection is retried
                                    // straight away, and a repeat failure comes back through this
                                    // same listener.
                                    mIntentInProgress = false;
                                    googleApiClient.connect();
                                }
                            }
                        }

                    }
                })
                .addApi(Plus.API)
                .addScope(new Scope("profile"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login")).build();

        mShouldResolve = true;
        // The outcome arrives in onConnected or in onConnectionFailed.
        googleApiClient.connect();

    }

    private void OnTwitterLogin()
    {

        // The result comes back through onActivityResult to twitterClient, which then calls
        // success or failure.
        twitterClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> sessionResult) {

                TwitterSession session = sessionResult.data;

                String username = session.getUserName();
                Long userID = session.getUserId();
                Log.i("Soundog", "username:" + username);


                Auth = AccountActivity.Auth = "Twitter";
                // No email is taken from Twitter here, so the screen name fills both Username and
                // Name, and Email keeps whatever value it held before.
                Username = AccountActivity.Username = username;
                Name = AccountActivity.Name = username;
                Password = AccountActivity.Password = "Twitter";

                LoginRequest loginRequest = new LoginRequest(AccountSignup.this);
                loginRequest.execute("", Auth, Username, Password,"");

                finish();

            }

            @Override
            public void failure(TwitterException e) {
                Log.w("debug", "Twitter Login has Failed");
                e.printStackTrace();
                // A failed authorization closes the sign-up screen instead of leaving it open.
                finish();
            }
        });
    }


}
