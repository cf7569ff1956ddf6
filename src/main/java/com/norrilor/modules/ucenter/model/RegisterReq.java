/*
 * Bean for a result carrying extendJson, resultDesp and resultStatus, all kept as strings behind
 * plain getters and setters, with a toString that prints each one quoted.
 */
package com.norrilor.modules.ucenter.model;

public class RegisterReq {

    /**
     * Kept as a raw string, so any nested content in it is not parsed into fields by this class.
     */
    private String extendJson;
    private String resultDesp;
    private String resultStatus;

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }



    public String getResultDesp() {
        return resultDesp;
    }

    public void setResultDesp(String resultDesp) {
        this.resultDesp = resultDesp;
    }

    @Override
    public String toString() {
        return "RegisterReq{" +
                "extendJson='" + extendJson + '\'' +
                ", resultDesp='" + resultDesp + '\'' +
                ", resultStatus='" + resultStatus + '\'' +
                '}';
    }
}
