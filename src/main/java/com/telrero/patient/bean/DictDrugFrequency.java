/*
 * Parses the drug frequency dictionary reply: the envelope, a data object, and inside that a list
 * of entries. The display name is the whole content of each entry, and no code or id comes with
 * it.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Dictionary of drug frequencies (data.dictDrugFrequencyList, each with a display name).
 */
public class DictDrugFrequency {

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

    public static class DataBean {

        /**
         * In reply order; null when the key is missing, so any index access needs a null check
         * first.
         */
        private List<DictDrugFrequencyListBean> dictDrugFrequencyList;

        public List<DictDrugFrequencyListBean> getDictDrugFrequencyList() {
            return dictDrugFrequencyList;
        }

        public void setDictDrugFrequencyList(List<DictDrugFrequencyListBean> dictDrugFrequencyList) {
            this.dictDrugFrequencyList = dictDrugFrequencyList;
        }

        public static class DictDrugFrequencyListBean {

            /**
             * The only field, so two entries with the same name cannot be told apart.
             */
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
