/*
 * Holds the single string registNotice with a getter, a setter and a toString that quotes it.
 */
package com.norrilor.modules.ucenter.model;

public class Notice {
    private String registNotice;

    @Override
    public String toString() {
        return "Notice{" +
                "registNotice='" + registNotice + '\'' +
                '}';
    }

    public String getRegistNotice() {
        return registNotice;
    }

    public void setRegistNotice(String registNotice) {
        this.registNotice = registNotice;
    }
}
