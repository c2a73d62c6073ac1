/*
 * Wraps the doctor self-info reply: status code, message and a UserInfo data block that holds the
 * doctor and the title list; data is null until set.
 */
package com.telrero.patient.bean;

/**
 * Reply of /doctor/getSelfInfo.
 */
public class UserBean {

    private int code;
    private String message;
    private UserInfo data;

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

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
