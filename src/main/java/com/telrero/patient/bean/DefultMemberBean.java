/*
 * Parses the set-default-member reply, which carries no data object, so the caller can only check
 * code or success and show the message.
 */
package com.telrero.patient.bean;

/**
 * Reply of /family/setDefaultMember; only the result code and message are carried.
 */
public class DefultMemberBean {

    private int code;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
