/*
 * Wraps a SharedPreferences instance and one key name so that a single int can be written or read.
 * Each WriteInt call takes a fresh editor and applies it asynchronously.
 */
package com.misalin.soundog3;

import android.content.SharedPreferences;

public class SharedPreferenceHelper {
	
	SharedPreferences Prefs;
	private String PrefName;
	SharedPreferences.Editor PrefEditor;

	public SharedPreferenceHelper(SharedPreferences s,String PrefName)
	{
		this.Prefs = s;
		this.PrefName = PrefName;
		
	}
	
	public void WriteInt(Integer intVal)
	{
		PrefEditor = Prefs.edit();
		PrefEditor.putInt(this.PrefName, intVal);
		PrefEditor.apply();
	}
	
	
	public int ReadInt()
	{
		
		 // Returns 0 when the key has never been written, which callers cannot tell apart from a
		 // stored 0.
		 return Prefs.getInt(this.PrefName, 0);
	}
	
}
