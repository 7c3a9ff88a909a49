package com.misalin.soundog3;

import android.content.SharedPreferences;

public class SharedPreferenceHelper {
	
	SharedPreferences Prefs;
	private String PrefName;
	SharedPreferences.Editor Pref;

	public SharedPreferenceHelper(SharedPreferences s,String PrefName)
	{
		this.Prefs = s;
		this.PrefName = PrefName;
		
	}
	
	public void WriteInt(Integer intVal)
	{
		Pref = Prefs.edit();
		Pref.putInt(this.PrefName, intVal);
		Pref.apply();
	}
	
	
	public int ReadInt()
	{
		
		 int i = Prefs.getInt(this.PrefName, 0);
		 return i; 
	}
	
}
