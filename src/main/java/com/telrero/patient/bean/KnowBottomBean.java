/*
 * Holds a reply as an int code, a message and a list of body-system entries, each with an int oid,
 * a display name and a picture string. All state sits in private fields behind plain getters and
 * setters with no checks, so an unset int reads as 0 and an unset list or string reads as null.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getHumanBodySystem: the body systems of the education screens.
 */
public class KnowBottomBean {

    private int code;
    private String message;
    /**
     * Null until setData is called; the setter keeps the caller's own list, so later changes to
     * that list show through getData.
     */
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

        private int oid;
        private String humanBodySystemName;
        private String pic;

        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public String getHumanBodySystemName() {
            return humanBodySystemName;
        }

        public void setHumanBodySystemName(String humanBodySystemName) {
            this.humanBodySystemName = humanBodySystemName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
