/*
 * Holds the list of choices for the first part of a use time; each choice is a single name string
 * inside the data block.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getUseTimePrefix: the choices for the first part of a use time (e.g. before/after a meal).
 */
public class UseTimePrefix {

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
         * Null until set; each UseTimePrefixListBean carries only a name, so entries are told
         * apart by that string alone, and duplicates stay as separate list entries.
         */
        private List<UseTimePrefixListBean> useTimePrefixList;

        public List<UseTimePrefixListBean> getUseTimePrefixList() {
            return useTimePrefixList;
        }

        public void setUseTimePrefixList(List<UseTimePrefixListBean> useTimePrefixList) {
            this.useTimePrefixList = useTimePrefixList;
        }

        public static class UseTimePrefixListBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
