/*
 * Describes a reply whose data object holds a list of advice entries; each entry carries an int
 * classify, two record ids, an item name, a doctor name, a creation time and two int flags. The
 * classes only store these values and do no lookup or conversion.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getAdviseList: one page of advice (classify 1 medication guidance, 2/3 follow-up feedback).
 */
public class MedicineSuggestedBean {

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
         * Null until set, so callers must handle both null and an empty list.
         */
        private List<AdviseListBean> adviseList;

        public List<AdviseListBean> getAdviseList() {
            return adviseList;
        }

        public void setAdviseList(List<AdviseListBean> adviseList) {
            this.adviseList = adviseList;
        }

        public static class AdviseListBean {

            /**
             * An int with no range check; a value outside the ones listed above is stored
             * unchanged, and an unset one reads as 0.
             */
            private int classify;
            private String followUpId;
            /**
             * Both ids are strings that may be null; nothing in this class ties either one to a
             * classify value.
             */
            private String outpRecordId;
            private String itemName;
            private String doctorName;
            /**
             * Kept as a string, not a date, so any sorting or formatting must parse it first.
             */
            private String createTime;
            /**
             * isNew and haveOperate are ints rather than booleans, so they can hold any value;
             * unset, they read as 0.
             */
            private int isNew;
            private int haveOperate;

            public int getClassify() {
                return classify;
            }

            public void setClassify(int classify) {
                this.classify = classify;
            }

            public String getFollowUpId() {
                return followUpId;
            }

            public void setFollowUpId(String followUpId) {
                this.followUpId = followUpId;
            }

            public String getOutpRecordId() {
                return outpRecordId;
            }

            public void setOutpRecordId(String outpRecordId) {
                this.outpRecordId = outpRecordId;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public int getHaveOperate() {
                return haveOperate;
            }

            public void setHaveOperate(int haveOperate) {
                this.haveOperate = haveOperate;
            }
        }
    }
}
