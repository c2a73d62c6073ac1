/*
 * Holds the reply that lists, for one drug name, its known trade names and specs as two
 * independent string lists inside the data block.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getSpecName: the trade names and specs known for a drug name.
 */
public class SpecNameBean {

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
         * This class never pairs the two lists by index, so a trade name and a spec at the same
         * position need not belong together; either list is null until set.
         */
        private List<String> tradeNameList;
        private List<String> specNameList;

        public List<String> getTradeNameList() {
            return tradeNameList;
        }

        public void setTradeNameList(List<String> tradeNameList) {
            this.tradeNameList = tradeNameList;
        }

        public List<String> getSpecNameList() {
            return specNameList;
        }

        public void setSpecNameList(List<String> specNameList) {
            this.specNameList = specNameList;
        }
    }
}
