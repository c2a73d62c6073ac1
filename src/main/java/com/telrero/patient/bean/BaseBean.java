package com.telrero.patient.bean;

/**
 * Common reply wrapper of the backend: {"code":200,"message":"...","success":true,"data":...}.
 * Used as is for calls whose data the app does not read as a typed object; code 200 means success.
 * data is whatever Gson made of the JSON value (a map, a list, a string, a number or null).
 */
public class BaseBean {

    private int code;
    private String message;
    private boolean success;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
