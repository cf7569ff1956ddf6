/*
 * Reads and writes app flags and small values in TinyStroe under fixed string keys, using the
 * Context given to the constructor. Each setter commits at once. Each getter supplies a default
 * for a key never written: the first-entry, first-home, permission and isShow flags default to
 * true, the version code to 0, and the exhibition JSON and last city to null.
 */
package com.norrilor.manager;

import android.content.Context;

import com.norrilor.core.database.TinyStroe;

public class AppManager {

	private Context context;
     public AppManager(Context context){
    	 this.context=context;
     }
     
     public boolean isFirstEnter(){
    	 return TinyStroe.getData(context).getBoolean("isFirstEnter",true);
     }
     
     /**
      * Writes only false, so once this has run, isFirstEnter returns false from then on.
      */
     public void setFitstEnter(){
    	 TinyStroe.saveData(context).putBoolean("isFirstEnter",false).commit();
     }
     public boolean isFirstHome(){
    	 return TinyStroe.getData(context).getBoolean("isFirstHome",true);
     }
     
     /**
      * Like setFitstEnter, this only clears the flag, so isFirstHome stays false after the first
      * call.
      */
     public void setFitstHome(){
    	 TinyStroe.saveData(context).putBoolean("isFirstHome",false).commit();
     }
     /**
      * 设置位置权限
      */
     public void setPermission(boolean permission){
    	 TinyStroe.saveData(context).putBoolean("permission", permission).commit();
     }
     
     public boolean getLocatePermission(){
    	// Reads the "permission" key that setPermission writes, so the two key strings must stay
    	// identical.
    	return TinyStroe.getData(context).getBoolean("permission", true);
     }
     
     public void saveVersionCode(int code){
    	 TinyStroe.saveData(context).putInt("code",code).commit();
     }
     
     public int getVersionCode(){
    	// Returns 0 until saveVersionCode has stored a value.
    	return TinyStroe.getData(context).getInt("code",0);
     }
     
     public void saveExhibition(String json){
    	 TinyStroe.saveData(context).putString("exhibition",json).commit();
     }
     
     public String getExhibition(){
    	// Returns null until saveExhibition has stored a string, so callers must handle null
    	// before parsing.
    	return TinyStroe.getData(context).getString("exhibition",null);
     }
     
     public void saveLastCity(String city){
    	 TinyStroe.saveData(context).putString("city",city).commit();
     }
     
     public String getLastCity(){
    	return TinyStroe.getData(context).getString("city",null);
     }
     
     public void setShow(boolean isShow){
    	 TinyStroe.saveData(context).putBoolean("isShow",isShow).commit();
     }
     
     public boolean isShow(){
    	return TinyStroe.getData(context).getBoolean("isShow",true);
     }
}
