/*
 * Mutable holder for one limit-exceeded notice: case identifiers, type codes, content, two app
 * message strings and two int flags. Each is exposed through a plain getter/setter pair with no
 * logic.
 */
package com.telrero.patient.bean;

public class ExceedLimitBean {

    private String caseCode;
    private int caseType;
    private int type;
    private String content;
    private String appMsg;
    /**
     * isJJ and isZLMB are ints, so absent values read 0.
     */
    private int isJJ;
    private int isZLMB;

    public String getWarnAppMsg() {
        return warnAppMsg;
    }

    public void setWarnAppMsg(String warnAppMsg) {
        this.warnAppMsg = warnAppMsg;
    }

    /**
     * warnAppMsg is declared after its accessors; its order in the class has no effect.
     */
    private String warnAppMsg;


    public int getIsZLMB() {
        return isZLMB;
    }

    public void setIsZLMB(int isZLMB) {
        this.isZLMB = isZLMB;
    }

    public int getIsJJ() {
        return isJJ;
    }

    public void setIsJJ(int isJJ) {
        this.isJJ = isJJ;
    }

    public String getAppMsg() {
        return appMsg;
    }

    public void setAppMsg(String appMsg) {
        this.appMsg = appMsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCaseType() {
        return caseType;
    }

    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    public String getCaseCode() {
        return caseCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
