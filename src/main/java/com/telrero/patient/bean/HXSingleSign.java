package com.telrero.patient.bean;

/**
 * EventBus event meaning the login is no longer valid (HTTP 401, a non-JSON 200 reply, a token-invalid
 * call from a web page, or a Hyphenate logout). BaseApplication answers it by showing msg, when set,
 * and sending the user back to log in.
 */
public class HXSingleSign {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
