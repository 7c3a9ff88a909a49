/*
 * Runs the login screen: a username and password form plus Facebook, Google and Twitter sign-in
 * buttons. Each path fills the shared static Username, Password and related fields, passes them to
 * a LoginRequest, and then closes the screen. Auth also acts as a router. Each provider method
 * sets Auth before starting its flow, and onActivityResult checks Auth to decide whether the
 * Facebook callback manager, the Twitter client or the Google reconnect step gets the returned
 * result. Pressing back writes a value through SharedPreferenceHelper and returns LOGINCANCEL to
 * the caller.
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
import android.widget.EditText;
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
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends Activity {

     /**
      * These are static, so other classes can still read the collected values after this activity
      * finishes. Each successful provider callback overwrites them.
      */
     public static String Name = "";
     public static String Email = "";
     public static String Age = "";
     public static String Gender = "";
     /**
      * Holds "Facebook", "Google" or "Twitter" once a provider button is pressed, and
      * onActivityResult branches on it. The form login does not change it, so it keeps whatever an
      * earlier attempt set.
      */
     public static String Auth = "";
     public static String Username = "";
     public static String Password = "";
     /**
      * Request code used when starting Google's resolution intent; onActivityResult matches on it
      * before reconnecting.
      */
     private static final int RC_SIGN_IN = 1000;
    /**
     * Result code handed back to the starting activity when the user backs out of this screen.
     */
    private static final int LOGINCANCEL = 99999;
    private static final int SIGNUPINTENT = 1001;

    /**
     * Set in onCreate so the form-login listener can call findViewById from inside its anonymous
     * class.
     */
    private AccountActivity instance;

    public boolean IsFB = false;

    /**
     * True while a Google resolution intent is on screen, which stops onConnectionFailed from
     * launching a second one. It is cleared when the RC_SIGN_IN result arrives or when the intent
     * cannot be sent.
     */
    private boolean mIntentInProgress;
    Button loginButton;
    Button signUpButton;
    ImageButton facebookButton;
    TwitterAuthClient twitterClient = new TwitterAuthClient();
    ImageButton googleButton;
    ImageButton twitterButton;
    private boolean mIsResolving = false;

    private boolean mShouldResolve = false;
    /**
     * Set by the Facebook access-token tracker when it handles a token change. The onSuccess graph
     * callback checks it and skips its own LoginRequest if the tracker already handled the token.
     */
    private boolean mAccessTokenCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep a reference for the click listeners
        instance = this;
        // set screen
        setContentView(R.layout.account_screen);

        facebookButton = (ImageButton) findViewById(R.id.btn_facebookLogin);
        googleButton = (ImageButton) findViewById(R.id.btn_googleLogin);
        twitterButton = (ImageButton) findViewById(R.id.btn_twitterLogin);

        // method called when user click on facebook login button
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnFBLogin();
            }
        });
        // method called when user click on google login button
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnGoogleLogin();
            }
        });

        // method called when user click on twitter login button
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTwitterLogin();
            }
        });

        signUpButton = (Button) findViewById(R.id.btn_signUp);

        // method called when user click on sign up button
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes right after launching the sign-up form. AccountCreate's
                // back handling opens AccountActivity again.
                Intent intent = new Intent(v.getContext(), AccountCreate.class);
                startActivityForResult(intent, SIGNUPINTENT);
                finish();
            }
        });

        loginButton = (Button) findViewById(R.id.btn_logIn);

        // method called when user click on log in button
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read fresh on every click and stored in the shared static fields
                // before they are checked.
                Username = ((EditText) instance.findViewById(R.id.tv_userNameLogin))
                        .getText().toString();
                Password = ((EditText) instance.findViewById(R.id.tv_passwordLogin))
                        .getText().toString();

                // Both fields must be non-empty. Whitespace counts as content, so a username of "
                // " passes this check.
                if (Username.length() != 0 && Password.length() != 0) {

                    // sending Auth = Custom Signin which means it is login from form not from other authentications
                    new LoginRequest(AccountActivity.this).execute("", "Form", Username, Password, "CustomSignin");

                } else {
                    // showing alert if username or password is empty
                    AlertDialog.Builder diag = new AlertDialog.Builder(v.getContext());
                    diag.setTitle("Fill Required Fields");
                    diag.setMessage("Fill the Username & Password fields");
                    diag.show();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("OnActivityResult", "Called....");
        // Auth, set by whichever provider button was pressed last, picks the SDK that receives the
        // result. While Auth is still empty, the result is ignored.
        if (Auth == "Facebook") {
            // facebook handle onActivityResult method
            callbackManager.onActivityResult(requestCode, resultCode, data);

        } else if (Auth == "Twitter") {
            // twitter handle onActivityResult method
            twitterClient.onActivityResult(requestCode, resultCode, data);

        } else if (Auth == "Google") {
            // google handle onActivityResult method
            if (requestCode == RC_SIGN_IN) {
                // google attempts codes for OnConnectionFailed
                mIntentInProgress = false;
                // Reconnects so the client gets a new ConnectionResult after the user has dealt
                // with the sign-in prompt. It is skipped while a connect is already under way.
                if (!googleApiClient.isConnecting()) {
                    Log.i("Google", "Sign-in requested again");
                    googleApiClient.connect();
                }
            }
        }
    }

    /**
     * The body is empty, so every status message passed here is dropped.
     */
    public void createToast(String str) {
    }

    /**
     * Static and created anew on each Facebook login click. onActivityResult forwards to it only
     * when Auth is "Facebook".
     */
    public static CallbackManager callbackManager;

    /**
     * Starts Facebook login and sets up two routes to the user's name and email: an access-token
     * tracker and the LoginManager callback. Both request the same profile fields and send ("",
     * "Facebook", email, "Facebook", "") to LoginRequest before finishing.
     */
    private void OnFBLogin() {
        // Code for FB Login
        createToast("FB Connecting...");
        Auth = "Facebook";
        try {
            IsFB = true;
            // A new manager is made for each click; the registerCallback call below binds the
            // LoginManager result callback to it.
            callbackManager = CallbackManager.Factory.create();
            // Initializes the SDK only when it is not already initialized in this process.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            // login with facebook using the access token
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));

            // Handles token changes. It sets mAccessTokenCalled before issuing its graph request,
            // so the onSuccess route below will not send a duplicate LoginRequest.
            AccessTokenTracker tracker = new AccessTokenTracker() {

                @Override
                protected void onCurrentAccessTokenChanged(
                        AccessToken oldAccessToken,
                        AccessToken currentAccessToken) {
                    mAccessTokenCalled = true;
                    createToast("Access Token Changed....");
                    GraphRequest request = GraphRequest.newMeRequest(
                            currentAccessToken,
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject json, GraphResponse response) {
                                    // user is logged in successfully
                                    Log.v("LoginActivity", response.toString());
                                    // Application code
                                    try {
                                        // getString throws JSONException when a key is absent, for
                                        // example when no email is granted. In that case the stack
                                        // trace is printed and no LoginRequest is sent.
                                        String FName = json.getString("name");
                                        Email = json.getString("email");
                                        Auth = "Facebook";
                                        Username = Email;
                                        Name = FName;
                                        Password = "Facebook";
                                        new LoginRequest(AccountActivity.this).execute("", Auth, Username, Password, "");
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Only email and name are requested, matching the two keys read in
                    // onCompleted.
                    parameters.putString("fields", "email,name");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

            };
        } catch (Exception exp) {
            createToast(exp.getMessage());
        }
        createToast("FB Connected...");
        // The login result reaches this callback only after onActivityResult forwards it to
        // callbackManager, which happens when Auth is "Facebook".
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // user is logged in successfully
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject json, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());
                                // Application code
                                try {
                                    // Skips the request when the token tracker already fired, so
                                    // the login is not sent twice.
                                    if (!mAccessTokenCalled) {
                                        String FName = json.getString("name");
                                        Email = json.getString("email");
                                        Auth = "Facebook";
                                        Username = Email;
                                        Name = FName;
                                        Password = "Facebook";
                                        new LoginRequest(AccountActivity.this).execute("", Auth, Username, Password, "");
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
            public void onCancel() {
                Log.i("CANCEL", "On Cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.i("ERROR", e.toString());
                createToast("Error :: " + e.toString());
            }
        });
    }
    /**
     * Built anew on each Google button press. onActivityResult also uses it to reconnect after a
     * resolution.
     */
    GoogleApiClient googleApiClient;
    Activity currentActivity;

    /**
     * Builds a Plus API client with profile scopes and connects it. A successful connection reads
     * the person and account email and hands them to LoginRequest. A failure that has a resolution
     * launches that resolution under RC_SIGN_IN.
     */
    private void OnGoogleLogin() {

        Auth = "Google";
        currentActivity = this;
        // Code for Google Login
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // A connection alone is not treated as logged in; it counts only when a
                        // current person is available.
                        if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
                            // User is Logged In
                            Person currentPerson = Plus.PeopleApi
                                    .getCurrentPerson(googleApiClient);
                            String GName = currentPerson.getDisplayName();
                            Log.i("G+Name", GName);
                            // The age range is only logged; it is not stored in the static Age
                            // field.
                            Person.AgeRange s = currentPerson.getAgeRange();
                            Log.i("G+Age", String.valueOf(s));
                            // The account email becomes both Email and Username.
                            Email = Plus.AccountApi
                                    .getAccountName(googleApiClient);
                            Log.i("G+Email", Email);
                            Auth = "Google";
                            Username = Email;
                            Name = GName;
                            Password = "Google";
                            new LoginRequest(AccountActivity.this).execute("", Auth, Username, Password, "");
                            finish();

                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })

                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {
                                String errcode = String.valueOf(connectionResult.getErrorCode());
                                Log.i("Soundog", "Google Login Failed :: " + errcode);

                                // Only one resolution runs at a time, and only when Play services
                                // offers one. Failures without a resolution are only logged.
                                if (!mIntentInProgress && connectionResult.hasResolution()) {
                                    try {
                                        mIntentInProgress = true;
                                        // The result comes back to onActivityResult under
                                        // RC_SIGN_IN, which clears mIntentInProgress and
                                        // reconnects.
                                        startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
                                    } catch (IntentSender.SendIntentException e) {
                                        // The intent was canceled before it was sent.  Return to the default
                                        // state and attempt to connect to get an updated ConnectionResult.
                                        mIntentInProgress = false;
                                        googleApiClient.connect();
                                    }
                                }
                            }
                        })
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.PROFILE))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .build();

        mShouldResolve = true;
        // The connect call ends in either onConnected or onConnectionFailed above.
        googleApiClient.connect();
    }

    /**
     * Auth is set to "Twitter" first so that onActivityResult passes the authorize result on to
     * twitterClient.
     */
    private void OnTwitterLogin() {
        // Code for Twitter Login
        Auth = "Twitter";

        twitterClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> sessionResult) {
                TwitterSession session = sessionResult.data;

                String username = session.getUserName();
                Long userId = session.getUserId();

                Log.i("Soundog", "username:" + username);
                Auth = "Twitter";
                // The Twitter handle is used as both Username and Name because no email is read on
                // this route.
                Username = username;
                Name = username;
                Password = "Twitter";

                new LoginRequest(AccountActivity.this).execute("", Auth, Username, Password, "");
                finish();
            }

            @Override
            public void failure(TwitterException exception) {
                Log.w("debug", "Twitter Login has Failed");
                exception.printStackTrace();
                // A failure also closes the screen, and no LoginRequest is sent.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Passes 2 to WriteInt for the "stillLogin" key, using MainActivity.prefs.
        SharedPreferenceHelper srh = new SharedPreferenceHelper(MainActivity.prefs, "stillLogin");
        srh.WriteInt(2);

        // LOGINCANCEL lets the starting activity tell a backed-out login apart from other results.
        setResult(LOGINCANCEL);
        finish();
    }
}
