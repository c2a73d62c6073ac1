/*
 * Parses the edit-monitor reply into the envelope, a data object and its list of items, each a
 * pair of item code and value. The list is not keyed, so finding the value of one item means
 * scanning itemList for its code.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getEditMonitor: the items of one monitoring record.
 */
public class GetEditMonitorBean {

    private int code;
    private String message;
    private boolean success;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Null when the key is missing; otherwise in reply order.
         */
        private List<Item> itemList;

        public List<Item> getItemList() {
            return itemList;
        }

        public void setItemList(List<Item> itemList) {
            this.itemList = itemList;
        }

        /**
         * item is the monitoring item code (e.g. "01"), result its recorded value.
         */
        public static class Item {

            private String item;
            /**
             * The value stays text, so a reading such as 120 arrives as "120" and needs parsing
             * before any arithmetic.
             */
            private String result;

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }
        }
    }
}
