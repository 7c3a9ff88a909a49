/*
 * Collects a username and a password typed twice for sign-up. Once all three fields are filled and
 * the passwords match, it passes them to LoginRequest as a "Form" request marked "CustomSignup".
 * When UserRegistration.Auth is "form" in any letter case, the fields are pre-filled from
 * UserRegistration. Both the Back button and the system back key start AccountActivity and finish
 * this screen.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AccountCreate extends Activity {
    /**
     * Updated only on a submit that passes both checks.
     */
    public static String Username = "";
    public static String Password = "";

    /**
     * Request code used when reopening the login screen from here.
     */
    private static final int LOGININTENT = 10002;
    private static final int LOGINCANCEL = 99999;

    EditText signusername;
    EditText signpwd;
    EditText signcnfpwd;
    Button submitButton;
    Button backButton;

    /**
     * Results from the login screen started here are not handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_create);

        submitButton = (Button) findViewById(R.id.update);
        signusername = (EditText) findViewById(R.id.username);
        signpwd = (EditText) findViewById(R.id.password);
        signcnfpwd = (EditText) findViewById(R.id.confirmpassword);

        backButton = (Button) findViewById(R.id.BackButton);

        // Null and empty values are ruled out before toLowerCase. Both "FORM" and "Form" pre-fill
        // the fields.
        if (UserRegistration.Auth != null && UserRegistration.Auth != "" && UserRegistration.Auth.toLowerCase().equals("form")) {
            if (UserRegistration.Username != "") {
                signusername.setText(UserRegistration.Username);
            }

            if (UserRegistration.Password != "") {
                signpwd.setText(UserRegistration.Password);
                // The same password goes into both boxes, so a pre-filled form passes the match
                // check without edits.
                signcnfpwd.setText(UserRegistration.Password);

            }

        }

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get data from editText fields
                String username = String.valueOf(signusername.getText());
                String password = String.valueOf(signpwd.getText());
                String confirmpassword = String.valueOf(signcnfpwd.getText());

                // Lengths come from the EditText widgets themselves, so a single space counts as
                // filled.
                if (signusername.length() != 0 && signpwd.length() != 0 && signcnfpwd.length() != 0) {
                    // An exact, case-sensitive match: "abc" against "ABC" shows the mismatch
                    // dialog.
                    if (password.equals(confirmpassword)) {
                        Username = username;
                        Password = password;
                        new LoginRequest(AccountCreate.this).execute("", "Form", Username, Password, "CustomSignup");
                    }
                    else
                    {
                        AlertDialog.Builder diag = new AlertDialog.Builder(v.getContext());
                        diag.setTitle("Mismatched Passwords");
                        diag.setMessage("The passwords you entered do not match each other.");
                        diag.show();
                    }

                } else {
                    AlertDialog.Builder diag = new AlertDialog.Builder(v.getContext());
                    diag.setTitle("Required Fields");
                    diag.setMessage("Fill all the fields");
                    diag.show();
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                        // Starts the login screen as a new activity and closes this one.
                        Intent back = new Intent(AccountCreate.this, AccountActivity.class);
                        startActivityForResult(back, LOGININTENT);
                        finish();


                } });


    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with the same route the Back button takes.
        Intent back = new Intent(this, AccountActivity.class);
        startActivityForResult(back, LOGININTENT);
        finish();
    }
}
