package com.telrero.patient.bean;

/**
 * Reply of checkPatientVersion (app update check).
 */
public class CheckNewBean {

    private int code;
    private String message;
    private boolean success;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isLasted is the text "true" when the installed version is the newest; force is 1 (non-zero) for a
     * forced update; msg is the update text and downloadUrl the APK address.
     */
    public static class DataBean {

        private String isLasted;
        private int force;
        private String msg;
        private String downloadUrl;

        public String getIsLasted() {
            return isLasted;
        }

        public void setIsLasted(String isLasted) {
            this.isLasted = isLasted;
        }

        public int getForce() {
            return force;
        }

        public void setForce(int force) {
            this.force = force;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
