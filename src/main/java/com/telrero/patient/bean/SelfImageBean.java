/*
 * Holds the avatar upload reply: status code, message and a data block whose only value is the
 * photo URL string.
 */
package com.telrero.patient.bean;

/**
 * Reply of /patient/setSelfPhoto (avatar upload).
 */
public class SelfImageBean {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set; a fresh DataBean has no URL, so check for null before using it.
         */
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
