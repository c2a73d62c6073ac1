/*
 * Carries code, title and advice as plain strings with unchecked getters and setters.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Feedback sent by the user.
 */
public class FeedReq implements Serializable {
    /** the patient's id */
    private String code;
    /**
     * Title and advice are separate strings; nothing here limits their length or rejects empty
     * text.
     */
    private String title;
    private String advice;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
