/*
 * Holds the server endpoint URLs as public statics that the request tasks read in their
 * constructors. It extends Activity, but its onCreate only calls the superclass.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.os.Bundle;

public class Resourceurls extends Activity {

	public static String mainadurl ="https://www.adserver.example/api/index.php?";    
 	public static String loginurl = "https://www.adserver.example/api/Login.php";   
	/**
	 * Read by both OptinRequest and OptinResponse, so changing it moves both the opt-in query and
	 * the answer.
	 */
	public static String optinurl = "https://www.adserver.example/api/OptIn.php"; 
	public static String profileurl = "https://www.adserver.example/api/UserProfile.php"; 
	public static String registerurl = "https://www.adserver.example/api/Register.php"; 
		
	
	
	
	 
	 
	protected void onCreate(Bundle savedInstanseState)
	{
		super.onCreate(savedInstanseState);
	}

	
}
