/*
 * Holds the physical record reply: status code, message and a list of measurement items, each with
 * its ids, name, code, unit and result. The result is text, so a numeric item such as a weight
 * comes back as a string and needs parsing before any calculation.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getPhysicalRecord: the physical measurement items (height, weight, blood pressure...).
 */
public class TgCheckData {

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

        private List<PhysicalRecordListBean> physicalRecordList;

        public List<PhysicalRecordListBean> getPhysicalRecordList() {
            return physicalRecordList;
        }

        public void setPhysicalRecordList(List<PhysicalRecordListBean> physicalRecordList) {
            this.physicalRecordList = physicalRecordList;
        }

        public static class PhysicalRecordListBean {

            /**
             * id and commonDictId are ints and start at 0 in a fresh item, so a 0 here cannot be
             * told apart from an unset id.
             */
            private int id;
            private int commonDictId;
            private String name;
            /**
             * This item's code is a String field, unrelated to the outer int code that carries the
             * reply status.
             */
            private String code;
            private String unit;
            /**
             * result and unit are kept apart; for example, a result "170" with unit "cm" has to be
             * joined by the caller for display.
             */
            private String result;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCommonDictId() {
                return commonDictId;
            }

            public void setCommonDictId(int commonDictId) {
                this.commonDictId = commonDictId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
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
