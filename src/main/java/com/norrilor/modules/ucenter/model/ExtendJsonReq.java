/*
 * Bean with two strings, userInfo and userObjId, behind plain getters and setters; toString prints
 * userObjId before userInfo and leaves userInfo unquoted.
 */
package com.norrilor.modules.ucenter.model;

public class ExtendJsonReq {
    private String userInfo;
    private String userObjId;

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserObjId() {
        return userObjId;
    }

    public void setUserObjId(String userObjId) {
        this.userObjId = userObjId;
    }

    @Override
    public String toString() {
        return "ExtendJsonReq{" +
                ", userObjId='" + userObjId + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
