/*
 * Holds the reply of the login and registration calls as a status code, a message and an optional
 * login data block. The class only stores values: each getter returns exactly what its setter last
 * stored. A fresh instance has code 0 and a null message and data, so calling getData() before any
 * data is set returns null. Only the nested DataBean is Serializable, so the login data can be
 * serialized on its own while the outer reply cannot.
 */
package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * Reply of the login and registration calls (also used as a plain code/message reply).
 */
public class RegisterBean {

    /**
     * Unlike the other fields, code is public, so it can be read or changed directly as well as
     * through getCode and setCode; both routes reach the same value.
     */
    public int code;
    private String message;
    /**
     * Stays null until setData is called, so a plain code/message use of this class leaves it
     * null.
     */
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

    /**
     * Login data; handed to the registration screen when infoComplete is 0.
     */
    public static class DataBean implements Serializable {

        /**
         * An int, so a fresh DataBean starts at 0, the value the class comment ties to the
         * registration screen; any other value, including a negative one, is stored unchanged.
         */
        private int infoComplete;
        private String patientId;
        private String patientSelfId;
        private String token;
        private String accountId;
        private String domain;
        /**
         * hId is a String here, while User.DataBean keeps its hId as an int, so moving the value
         * between the two needs a conversion.
         */
        private String hId;
        private String hName;
        private String username;
        private String password;
        private String doctorId;
        /**
         * Stored as an int with no range check, and starts at 0 in a fresh instance.
         */
        private int canChat;

        public int getInfoComplete() {
            return infoComplete;
        }

        public void setInfoComplete(int infoComplete) {
            this.infoComplete = infoComplete;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPatientSelfId() {
            return patientSelfId;
        }

        public void setPatientSelfId(String patientSelfId) {
            this.patientSelfId = patientSelfId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getHId() {
            return hId;
        }

        public void setHId(String hId) {
            this.hId = hId;
        }

        public String getHName() {
            return hName;
        }

        public void setHName(String hName) {
            this.hName = hName;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public int getCanChat() {
            return canChat;
        }

        public void setCanChat(int canChat) {
            this.canChat = canChat;
        }
    }
}
