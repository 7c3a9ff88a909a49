/*
 * A profile-completion screen that shows the values ProfileRequest placed in the static fields.
 * The user must enter name, email and phone, and the screen submits them through RegisterRequest.
 * On creation it builds the gender radio buttons in code and pre-selects one from the static
 * Gender value. It also pops a dialog that offers to fill the phone field from the device. The
 * Update button checks the required fields, sets two MainActivity flags, starts RegisterRequest
 * with nine values including the existing user ID, and closes the screen.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ProfileUpdate extends Activity {

	
	EditText tbUsername; 
	EditText tbEmail;
	EditText tbAge; 
	EditText tbPhone; 
	RadioGroup rgGender;
	Activity CurrentActivity;
	Button update;
	
	/**
	 * These statics are filled by ProfileRequest before this activity starts and are read again in
	 * the submit handler.
	 */
	public static int UserID; 
	public static String FullName; 
	public static String Email;
	public static int Age; 
	public static String Phone; 
	public static String Gender;
	public static String Auth; 
	public static String Password;
	public static String UserName; 
	
	public static final String PREFS_NAME = "SoundogPref";
	public static SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/** Called when the activity is first created. */
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_reg_update);
		
		CurrentActivity = this; 
		
		update = (Button) findViewById(R.id.update);
		
		
		tbUsername = (EditText) findViewById(R.id.username);
		// The name field is filled from FullName, not UserName. UserName is passed through
		// unchanged to RegisterRequest.
		tbUsername.setText(FullName);
		
		tbEmail = (EditText) findViewById(R.id.email);
		tbEmail.setText(Email);
		
		tbAge = (EditText) findViewById(R.id.age);
		 
		// An age of 0 is treated as unknown and the field is left blank.
		if(Age>0)
		{
			tbAge.setText(Integer.toString(Age));
		}
		
		// The phone field is not pre-filled from Phone. It is filled only by typing or by the
		// Allow button.
		tbPhone = (EditText) findViewById(R.id.phoneno);
		
		rgGender = (RadioGroup) findViewById(R.id.gender);
		
        RadioButton male =new RadioButton(this);  
        male.setText("Male");   
        
        // A null Gender is set to "" so the length and equals checks below cannot throw.
        if(Gender==null)
        {
        	Gender = "";
        }
        
        // The match ignores case, so "MALE" or "male" checks the Male button. Any other value
        // leaves both buttons unchecked.
        if(Gender.length()>0)
        	if(Gender.toLowerCase().equals("male"))
        	{
        		male.setChecked(true);   
        	}
        
        RadioButton female =new RadioButton(this);
        female.setText("Female");   
        
        if(Gender.length()>0)
        	if(Gender.toLowerCase().equals("female"))
        	{
        		female.setChecked(true);   
        	}
        
        
        
        rgGender.addView(male);
        rgGender.addView(female);
        
        

        // This dialog is shown on every onCreate, including recreation after a rotation.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Retrieve Phone Number");
       
        // Setting Dialog Message
        alertDialog.setMessage("Allow Soundog App to access Your Device's Phone Number");
                
     // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Allow",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                    	

            			try
            			{
	                        
            				// getMyPhoneNO can return "" on failure, which fills an empty field,
            				// or null from the telephony call, which is skipped.
            				String mobNo = getMyPhoneNO();
            				
	                        if(mobNo!=null)
	                        {
	                        	tbPhone.setText(mobNo);
	                        	Log.v("Debug",mobNo);
	                     
	                        }
                        
            			}
	                        catch(NullPointerException e)
	                    {
	                        e.printStackTrace();
	                    }
                    }
                });
        
        alertDialog.setNegativeButton("Don't Allow",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                    	dialog.cancel();
                    }
                });
         


         alertDialog.show();

        
		
        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        	   
 			// TextView.length() counts the characters in the field. Age and gender are optional.
 			if(tbUsername.length() ==0 || tbEmail.length() == 0 || tbPhone.length() == 0)
 	        {
 				// Input required
 				AlertDialog.Builder diag = new AlertDialog.Builder(v.getContext());
		 		
		 		  diag.setTitle("Required Fields");
		 		 diag.setMessage("Enter all required fields(Name, Email, PhoneNo) to Continue");
		 		 diag.show();
		 		 
		 		 
		 		
 	        }
 			else if (tbUsername.length() != 0 && tbEmail.length() != 0 && tbPhone.length() != 0) {
 				
 				{
 					String gender="";
						try {
							
							// With no button checked the id is -1, the lookup finds no view, and
							// the handler below leaves gender as "".
							int id =   rgGender.getCheckedRadioButtonId();
										RadioButton btnGen = (RadioButton) findViewById(id);
								     	gender = btnGen.getText().toString();
									 
								} 
						catch (Exception e) {
							 
						}

					// Set before the request runs, so MainActivity sees them even if registration
					// later fails.
					MainActivity.isProfileUpdatedOnLogin =true;
					MainActivity.isMovedToRegistration = 2; 
					
					// The argument order must match RegisterRequest's params[0..8]. The ninth
					// value, the user ID, makes that task include an "ID" key.
					new RegisterRequest(CurrentActivity).execute(tbUsername
								.getText().toString(),tbEmail.getText().toString(),tbAge.getText().toString(),gender,Auth, UserName, Password,tbPhone.getText().toString(),Integer.toString(UserID));
					
					// The screen closes at once without waiting for the server's answer.
					finish();
						
				}	
 				
 			}
            
           
            }
        });
        
        
        
	}
	
	/**
	 * Left empty so the back button cannot leave the screen without submitting.
	 */
	@Override
	public void onBackPressed() {
	 
	}
	
private String getMyPhoneNO(){

      
    String mPhoneNumber = "";
    try
    {
    TelephonyManager mTelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE); 
    // getLine1Number may return null or an empty string. Any exception, such as a missing
    // permission, leaves the value as "".
    mPhoneNumber = mTelephonyMgr.getLine1Number();  
     
    }
    catch(Exception e)
    {
    	
    }
    return mPhoneNumber;


}
	
	
}
