package com.telrero.patient.push.bean;

import java.io.Serializable;

/**
 * Reply of saveChatRecord (the server's record of a sent chat message); code 200 means saved.
 */
public class SendChatMsgBean implements Serializable {
    private int code;
    private String message;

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
}
