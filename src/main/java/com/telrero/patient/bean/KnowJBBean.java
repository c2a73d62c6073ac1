/*
 * Carries a reply made of an int code, a message and a list of article entries, each giving an int
 * id, a title and a picture string. The outer class and its nested DataBean only store and return
 * values, so callers must handle a null list, and an id of 0 when nothing was set.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getHealthEducationByDiagnose: health education articles for the patient's diagnoses.
 */
public class KnowJBBean {

    private int code;
    private String message;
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

    public static class DataBean {

        /**
         * Primitive int, so an entry without an id reads as 0 rather than null.
         */
        private int id;
        private String title;
        private String pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
