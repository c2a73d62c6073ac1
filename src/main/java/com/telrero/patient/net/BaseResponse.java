/*
 * Holds the code, message and success flag of a reply, each read and written only through its own
 * getter and setter, with no checks between them.
 */
package com.telrero.patient.net;

import java.io.Serializable;

/**
 * Common reply wrapper of the backend ({"code":200,"message":"...","success":true}); code 200 means
 * success.
 */
public class BaseResponse implements Serializable {
    /**
     * Reads 0 until set, which is not the success value 200.
     */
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
