/*
 * Holds today's medication schedule as one reply object: the outer bean carries code, message and
 * a list of slots; each slot (DataBean) carries its own time texts, a status and a list of
 * medications (MedsBean). Every accessor stores or returns its field unchanged, with no defaults,
 * checks or copies. A missing list therefore stays null, and a list got through a getter is the
 * bean's own list. Only MedsBean is Serializable, so Java serialization works on a single
 * medication but not on a slot or the whole reply.
 */
package com.telrero.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getTodayMedicationDetail: today's time slots with their medications.
 */
public class MyMedicationDetailsBean {

    private int code;
    private String message;
    /**
     * Null until set, since nothing here initializes it, so callers must check for null before
     * walking the slots.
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

    /**
     * One time slot of the day. Its three time fields are plain strings and are not parsed or
     * checked here.
     */
    public static class DataBean {

        private String medTime;
        private String timePrefix;
        private String nextRemindTime;
        private int status;
        /**
         * Null until set, like the outer data list, so an empty list and a missing list stay
         * distinct.
         */
        private List<MedsBean> meds;

        public String getMedTime() {
            return medTime;
        }

        public void setMedTime(String medTime) {
            this.medTime = medTime;
        }

        public String getTimePrefix() {
            return timePrefix;
        }

        public void setTimePrefix(String timePrefix) {
            this.timePrefix = timePrefix;
        }

        public String getNextRemindTime() {
            return nextRemindTime;
        }

        public void setNextRemindTime(String nextRemindTime) {
            this.nextRemindTime = nextRemindTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MedsBean> getMeds() {
            return meds;
        }

        public void setMeds(List<MedsBean> meds) {
            this.meds = meds;
        }

        /**
         * One medication of a slot; medStatus 2 means taken.
         */
        public static class MedsBean implements Serializable {

            /**
             * An int, so a reply without an id gives 0, which cannot be told apart from a real id
             * of 0.
             */
            private int id;
            private String medName;
            private String medSpec;
            private String medDosage;
            private String medFrequency;
            private String medMedWay;
            private String notice;
            /**
             * Reads 0 when unset, which is not the taken value.
             */
            private int medStatus;
            // Set on the client: whether the row is expanded.
            private boolean show;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMedName() {
                return medName;
            }

            public void setMedName(String medName) {
                this.medName = medName;
            }

            public String getMedSpec() {
                return medSpec;
            }

            public void setMedSpec(String medSpec) {
                this.medSpec = medSpec;
            }

            public String getMedDosage() {
                return medDosage;
            }

            public void setMedDosage(String medDosage) {
                this.medDosage = medDosage;
            }

            public String getMedFrequency() {
                return medFrequency;
            }

            public void setMedFrequency(String medFrequency) {
                this.medFrequency = medFrequency;
            }

            public String getMedMedWay() {
                return medMedWay;
            }

            public void setMedMedWay(String medMedWay) {
                this.medMedWay = medMedWay;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public int getMedStatus() {
                return medStatus;
            }

            public void setMedStatus(int medStatus) {
                this.medStatus = medStatus;
            }

            /**
             * show starts false, so each medication begins collapsed until setShow(true) is called
             * on it.
             */
            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
