/*
 * Serializable holder of one reply: a code and a message around a list of name and value pairs,
 * all read and written through getters and setters.
 */
package com.telrero.patient.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /monitor/getHomeMonitoring read as a flat list of monitoring items (MonitoringActivity).
 */
public class MonitoringBean implements Serializable {
    private int code;
    private String message;
    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One monitoring item: its name and its latest value as shown.
     */
    public static class DataBean implements Serializable {
        private String name;
        /**
         * Held as text and never parsed here, so a number in it keeps the form it arrived in.
         */
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
