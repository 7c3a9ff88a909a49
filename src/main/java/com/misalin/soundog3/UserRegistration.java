/*
 * Collects a user's profile details after sign-in and passes them on for registration. Fields are
 * prefilled from AccountActivity's static values for Facebook, Google or Twitter; any other Auth
 * value is treated as "Form", taking credentials from AccountCreate. On creation, a dialog offers
 * to fill the phone box from the device's line number. Save checks the required fields, sets two
 * MainActivity flags, then starts a RegisterRequest. The Back button and the system back key both
 * return to whichever screen supplied the credentials.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class UserRegistration extends Activity {

    /**
     * Request code used when returning to AccountActivity through startActivityForResult.
     */
    private static final int LOGININTENT = 10002;
    private static final int LOGINCANCEL = 99999;
    Activity AccountCreateActivity;
    EditText tbUsername, tbEmail, tbAge, tbPhone ;
    /**
     * Filled in onCreate from the screen that supplied the credentials, then sent with the
     * registration request.
     */
    public static String Username;
    public static String Password;
    public static String Auth;
    Button save, backButton ;
    Activity CurrentActivity;
    RadioGroup rgGender ;
    Activity currentActivity ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.user_registration);

         tbUsername = (EditText) findViewById(R.id.username);
		tbEmail = (EditText) findViewById(R.id.email);
        tbAge = (EditText) findViewById(R.id.age);
        tbPhone = (EditText) findViewById(R.id.phoneno);
        rgGender = (RadioGroup)findViewById(R.id.gender);
        RadioButton rbMale = new RadioButton(this) ;
        rbMale.setText("Male");
        RadioButton rbFemale = new RadioButton(this) ;
        rbFemale.setText("Female");
        rgGender.addView(rbMale);
        rgGender.addView(rbFemale);
		save = (Button) findViewById(R.id.update);
        backButton = (Button) findViewById(R.id.Backbutton);
        // AccountActivity.Auth must be non-null before this screen starts, because the equals
        // calls below dereference it.
        Auth = AccountActivity.Auth;

        // Facebook and Google prefill name, email and age; Twitter prefills only the name; every
        // other value clears all boxes.
        if (Auth.equals("Facebook") || Auth.equals("Google")) {
			Username = AccountActivity.Username;
			Password = AccountActivity.Password;
			tbUsername.setText(AccountActivity.Name);
			tbEmail.setText(AccountActivity.Email);
            tbAge.setText(AccountActivity.Age);
            tbPhone.setText("");
		} else if (Auth.equals("Twitter")) {
			Username = AccountActivity.Username;
			Password = AccountActivity.Password;
			tbUsername.setText(AccountActivity.Name);
            tbEmail.setText("");
            tbAge.setText("");
            tbPhone.setText("");
		} else {
			// Rewriting Auth to "Form" makes both back handlers route to AccountCreate for any
			// unrecognised provider.
			Auth = "Form";
			Username = AccountCreate.Username;
			Password = AccountCreate.Password;
			tbUsername.setText("");
            tbEmail.setText("");
            tbAge.setText("");
            tbPhone.setText("");
		}
        // Kept so the anonymous save listener can hand the activity to RegisterRequest, since
        // "this" inside the listener is the listener itself.
        CurrentActivity=this;
        //Asking Permission from the User to fetch the device Phone no.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Retrieve Phone Number");

        // Setting Dialog Message
        alertDialog.setMessage("Allow Soundog App to access Your Device's Phone Number");

        // On pressing Allow button
        alertDialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                try
                {
                    // A null result leaves the box unchanged, while an empty string from a failed
                    // lookup clears it.
                    String number = getMyPhoneNO();
                    if (number != null)
                    {
                        tbPhone.setText(number);
                        Log.v("Debug",number) ;
                    }
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Only name, email and phone are required; age and gender may be empty.
                if (tbUsername.length()!=0 && tbEmail.length()!=0 && tbPhone.length()!=0){
                    try
                { String gender="";
                    try {
                        // With nothing checked the id is -1, so findViewById gives null and
                        // getText throws; the catch below leaves gender as "".
                        RadioButton gB = (RadioButton) findViewById(rgGender.getCheckedRadioButtonId());
                        gender = gB.getText().toString() ;
                    }
                    catch (Exception e){}

                    // Both flags are set before the request starts.
                    MainActivity.isProfileUpdatedOnLogin = true;
                    MainActivity.isMovedToRegistration = 2 ;
                    RegisterRequest request = new RegisterRequest(CurrentActivity);
                    // Arguments are positional: name, email, age, gender, Auth, Username,
                    // Password, phone, and RegisterRequest reads them in this order.
                    request.execute(tbUsername.getText().toString(),
                            tbEmail.getText().toString(), tbAge.getText().toString(),gender,Auth, Username, Password,tbPhone.getText().toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                }
                else
                {
                    AlertDialog.Builder diag = new AlertDialog.Builder(v.getContext());
                    diag.setTitle("Required Fields") ;
                    diag.setMessage("Enter all required fields(Name, Email, PhoneNo) to Continue") ;
                    diag.show();
                }
			}
		});
       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Social providers go back to AccountActivity; form sign-ups go back to
               // AccountCreate. finish() removes this screen from the back stack in both cases.
               if (Auth.equals("Facebook") || Auth.equals("Google") || Auth.equals("Twitter")) {
                   Intent back = new Intent(UserRegistration.this, AccountActivity.class);
                   startActivityForResult(back, LOGININTENT);
                   finish() ;
               } else {
                   Intent back = new Intent(UserRegistration.this, AccountCreate.class);
                   startActivity(back);
                   finish() ;
               }
           }
       });
	}

    /**
     * Mirrors the Back button routing so the system back key behaves the same way.
     */
    public void onBackPressed() {
        if (Auth.equals("Facebook") || Auth.equals("Google") || Auth.equals("Twitter")) {
            Intent back = new Intent(UserRegistration.this, AccountActivity.class);
            startActivityForResult(back, LOGININTENT);
            finish() ;
        } else {
            Intent back = new Intent(UserRegistration.this, AccountCreate.class);
            startActivity(back);
            finish() ;
        }
    }
    /**
     * Returns "" if the service lookup or call throws, for example without phone permission, and
     * may return null when the device reports no number.
     */
    private String getMyPhoneNO(){
        String s= "";
        try
        {
            TelephonyManager mTelephonyMgr = (TelephonyManager)
                    getSystemService(Context.TELEPHONY_SERVICE);
            s = mTelephonyMgr.getLine1Number();
        }
        catch (Exception e)
        {}
        return s;
    }
}
