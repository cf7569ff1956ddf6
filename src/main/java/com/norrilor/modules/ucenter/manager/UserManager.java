/*
 * Persists the signed-in user's login flag, authorisation flag and profile fields through
 * TinyStroe, one key per value. Each setter writes a single key and calls commit. Each getter
 * reads that key back with a default: false for the two flags, the string "default" for the icon
 * and null for the rest. Some stored keys differ from their method names, e.g. setNickName uses
 * "nickname".
 */
package com.norrilor.modules.ucenter.manager;

import android.content.Context;

import com.norrilor.core.database.TinyStroe;

public class UserManager {
    private Context context;

    public UserManager(Context context) {
        this.context= context;
    }
    /**
     * Commits at once, so a later isLogin call reads the new value.
     */
    public void setLoginStatus(boolean loginStatus){
        TinyStroe.saveData(context).putBoolean("isLogin", loginStatus).commit();
    }

    /**
     * 获取登录状态
     */
    public boolean isLogin(){
     return TinyStroe.getData(context).getBoolean("isLogin", false);
    }


    public void setAuoth(boolean isAuoth){
        TinyStroe.saveData(context).putBoolean("isAuoth", isAuoth).commit();
    }

    /**
     *
     * @return 是否授权
     */
    public boolean isAuoth(){
        return TinyStroe.getData(context).getBoolean("isAuoth", false);

    }

    public  void setIcon(String icon){
        TinyStroe.saveData(context).putString("icon", icon).commit();
    }

    public  String getIcon(){
        // Returns the literal "default" rather than null before any icon is saved, so callers
        // testing for null will not see a missing icon.
        return TinyStroe.getData(context).getString("icon", "default");
    }

    public  void setNickName(String nickName){
        TinyStroe.saveData(context).putString("nickname", nickName).commit();
    }

    public  String getNickName(){
        return TinyStroe.getData(context).getString("nickname", null);
    }

    public void setVerify(String verify){
        TinyStroe.saveData(context).putString("verify", verify).commit();

    }

    public String getVerify(){
        return TinyStroe.getData(context).getString("verify", null);

    }

    public void setPhone(String phone){
        TinyStroe.saveData(context).putString("phone", phone).commit();
    }

    public String getPhone(){
        return TinyStroe.getData(context).getString("phone", null);
    }

    public void setOpenId(String openId){
        TinyStroe.saveData(context).putString("openId", openId).commit();
    }

    public String getOpenId(){
        return TinyStroe.getData(context).getString("openId",null);
    }

    public void setUserId(String userId){
        TinyStroe.saveData(context).putString("userId",userId).commit();
    }

    public String getUserId(){
        return TinyStroe.getData(context).getString("userId",null);
    }

    public void setUnionid(String unionid){
        TinyStroe.saveData(context).putString("unionid", unionid).commit();
    }

    public String getUnionid(){
        return TinyStroe.getData(context).getString("unionid", null);
    }

    public void setUid(String mUid){
        TinyStroe.saveData(context).putString("uid",mUid).commit();
    }
    public String getUid(){
        return TinyStroe.getData(context).getString("uid",null);

    }
}
