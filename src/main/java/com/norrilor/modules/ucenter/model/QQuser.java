package com.norrilor.modules.ucenter.model;

/**
 * QQ用户信息（gson 解析）
 */
public class QQuser {
    private String nickname;
    private String figureurl_qq_2;

    @Override
    public String toString() {
        return "QQuser{" +
                "nickname='" + nickname + '\'' +
                ", figureurl_qq_2='" + figureurl_qq_2 + '\'' +
                '}';
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
