package com.norrilor.modules.ucenter.model;

/**
 * extendJson 中的 userInfo；headIcon 保留为 json 文本（fastjson 解析，需要 setter）
 */
public class ExtendUserInfo {
    private String uid;
    private String nickName;
    private String headIcon;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }
}
