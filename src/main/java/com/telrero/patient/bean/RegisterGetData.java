/*
 * Holds the register-data reply as code, message and a data block with two lists: relation names
 * and a flat list of locations that mixes provinces and cities. The location list has no nesting,
 * so the hierarchy is recovered from locLevel and the locCode prefix described on LocationsBean.
 * The outer class and each nested class implement Serializable.
 */
package com.telrero.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /register/getRegisterData: relation names and the province/city dictionary.
 */
public class RegisterGetData implements Serializable {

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

    public static class DataBean implements Serializable {

        private List<RelationsBean> relations;
        /**
         * One flat list holds both levels. For example, a province with locCode "32" and a city
         * with locCode "3201" both appear here, and the city is tied to the province only through
         * its code prefix.
         */
        private List<LocationsBean> locations;

        public List<RelationsBean> getRelations() {
            return relations;
        }

        public void setRelations(List<RelationsBean> relations) {
            this.relations = relations;
        }

        public List<LocationsBean> getLocations() {
            return locations;
        }

        public void setLocations(List<LocationsBean> locations) {
            this.locations = locations;
        }

        public static class RelationsBean implements Serializable {

            private String relName;

            public String getRelName() {
                return relName;
            }

            public void setRelName(String relName) {
                this.relName = relName;
            }
        }

        /**
         * locLevel "1" is a province, "2" a city; a city's locCode starts with its province's code.
         */
        public static class LocationsBean implements Serializable {

            private String locName;
            private String locCode;
            /**
             * locLevel is a String, so tests against "1" or "2" need equals rather than ==; values
             * other than these two are stored without complaint.
             */
            private String locLevel;

            public String getLocName() {
                return locName;
            }

            public void setLocName(String locName) {
                this.locName = locName;
            }

            public String getLocCode() {
                return locCode;
            }

            public void setLocCode(String locCode) {
                this.locCode = locCode;
            }

            public String getLocLevel() {
                return locLevel;
            }

            public void setLocLevel(String locLevel) {
                this.locLevel = locLevel;
            }
        }
    }
}
