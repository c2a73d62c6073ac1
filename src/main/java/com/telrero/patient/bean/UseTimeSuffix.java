/*
 * Holds the list of choices for the second part of a use time, each a single name string inside
 * the data block; it has the same shape as UseTimePrefix but its own nested types.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getUseTimeSuffix: the choices for the second part of a use time.
 */
public class UseTimeSuffix {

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
         * Null until set; the suffix list is a different type from the prefix list, so the two
         * cannot be swapped without copying the names across.
         */
        private List<UseTimeSuffixListBean> useTimeSuffixList;

        public List<UseTimeSuffixListBean> getUseTimeSuffixList() {
            return useTimeSuffixList;
        }

        public void setUseTimeSuffixList(List<UseTimeSuffixListBean> useTimeSuffixList) {
            this.useTimeSuffixList = useTimeSuffixList;
        }

        public static class UseTimeSuffixListBean {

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
