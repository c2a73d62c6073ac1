/*
 * Wraps one reply whose data object holds a list of dictionary entries, each a name paired with a
 * string code. An entry is reached through getData() and then getDiagnoseDicList(), and either
 * step can return null because nothing here fills in defaults.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getDiagnoseDic: one page of the diagnosis dictionary.
 */
public class MedicineClinicBean {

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
         * Null until set; the list passed in is kept as it is, not copied.
         */
        private List<DiagnoseDicListBean> diagnoseDicList;

        public List<DiagnoseDicListBean> getDiagnoseDicList() {
            return diagnoseDicList;
        }

        public void setDiagnoseDicList(List<DiagnoseDicListBean> diagnoseDicList) {
            this.diagnoseDicList = diagnoseDicList;
        }

        public static class DiagnoseDicListBean {

            private String name;
            /**
             * A String, unlike the int code of the outer class; the two are separate fields in
             * separate classes and never share a value.
             */
            private String code;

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
        }
    }
}
