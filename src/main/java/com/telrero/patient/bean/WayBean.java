/*
 * Mirrors a reply holding a numeric code, a message and a data part whose list gives the drug
 * usage entries, each with only a name. A name is reached through getData, then
 * getDictDrugUsageList, then getName on an entry. The data part and the list stay null until set,
 * so callers check each step.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Drug usage (route) dictionary.
 */
public class WayBean {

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

    /**
     * Both nested classes are static, so entries can be created without an enclosing WayBean.
     */
    public static class DataBean {

        private List<DictDrugUsageListBean> dictDrugUsageList;

        public List<DictDrugUsageListBean> getDictDrugUsageList() {
            return dictDrugUsageList;
        }

        public void setDictDrugUsageList(List<DictDrugUsageListBean> dictDrugUsageList) {
            this.dictDrugUsageList = dictDrugUsageList;
        }

        public static class DictDrugUsageListBean {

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
