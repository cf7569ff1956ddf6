package com.norrilor.core.database;

import android.content.Context;
import android.content.SharedPreferences;

public class TinyStroe{
	public static SharedPreferences getData(Context context)
	{
		SharedPreferences sp=context.getSharedPreferences("NewNorriLor",
				Context.MODE_PRIVATE);
		return sp;
	}
	
	/**
	 * Each call returns a new editor on the same private "NewNorriLor" preferences file, and its
	 * changes are stored only once commit or apply is called on it.
	 */
	public static SharedPreferences.Editor saveData(Context context)
	{
		SharedPreferences sp=context.getSharedPreferences("NewNorriLor",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		return edit;
	}
}
