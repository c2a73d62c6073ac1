package com.telrero.patient.bean;

import java.util.List;

/**
 * Holds a response envelope whose data is one DataBean wrapping a list of PharmacistsBean entries.
 * Each entry keeps ten values: two int ids and eight strings, among them a chat id, a status, a
 * name, a photo and a title. The beans only store and return values, so reading a pharmacist means
 * going through getData() and then getPharmacists(), and either step may give null if never set.
 */
public class MedicineTeacherList {


    /**
     * code : 0
     * data : {"pharmacists":[{"phaChatId":"String","phaConStatus":"String","phaHId":0,"phaHName":"String","phaId":0,"phaLevel":"String","phaMajor":"String","phaName":"String","phaPhoto":"String","phaTitle":"String"}]}
     * message : String
     * success : true
     */

    private int code;
    /**
     * Unlike MineSigningBean, data here is an object that wraps the list, so the path is
     * getData().getPharmacists() rather than a direct list.
     */
    private DataBean data;
    private String message;
    /**
     * A new instance reads false and code 0 until the setters run.
     */
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    public static class DataBean {
        /**
         * Stored and returned by reference with no null check, so an absent list stays null rather
         * than empty.
         */
        private List<PharmacistsBean> pharmacists;

        public List<PharmacistsBean> getPharmacists() {
            return pharmacists;
        }

        public void setPharmacists(List<PharmacistsBean> pharmacists) {
            this.pharmacists = pharmacists;
        }

        /**
         * Shares its field names with MineSigningBean.DataBean, which adds the work-time fields
         * and introduction, but the two types are not related and values must be copied between
         * them field by field.
         */
        public static class PharmacistsBean {
            /**
             * phaChatId : String
             * phaConStatus : String
             * phaHId : 0
             * phaHName : String
             * phaId : 0
             * phaLevel : String
             * phaMajor : String
             * phaName : String
             * phaPhoto : String
             * phaTitle : String
             */

            private String phaChatId;
            /**
             * Status is a string, not a number, so checks on it must compare strings.
             */
            private String phaConStatus;
            /**
             * Both ids are ints and read 0 when never set, which is the same as the 0 shown in the
             * sample.
             */
            private int phaHId;
            private String phaHName;
            private int phaId;
            private String phaLevel;
            private String phaMajor;
            private String phaName;
            private String phaPhoto;
            private String phaTitle;

            public String getPhaChatId() {
                return phaChatId;
            }

            public void setPhaChatId(String phaChatId) {
                this.phaChatId = phaChatId;
            }

            public String getPhaConStatus() {
                return phaConStatus;
            }

            public void setPhaConStatus(String phaConStatus) {
                this.phaConStatus = phaConStatus;
            }

            public int getPhaHId() {
                return phaHId;
            }

            public void setPhaHId(int phaHId) {
                this.phaHId = phaHId;
            }

            public String getPhaHName() {
                return phaHName;
            }

            public void setPhaHName(String phaHName) {
                this.phaHName = phaHName;
            }

            public int getPhaId() {
                return phaId;
            }

            public void setPhaId(int phaId) {
                this.phaId = phaId;
            }

            public String getPhaLevel() {
                return phaLevel;
            }

            public void setPhaLevel(String phaLevel) {
                this.phaLevel = phaLevel;
            }

            public String getPhaMajor() {
                return phaMajor;
            }

            public void setPhaMajor(String phaMajor) {
                this.phaMajor = phaMajor;
            }

            public String getPhaName() {
                return phaName;
            }

            public void setPhaName(String phaName) {
                this.phaName = phaName;
            }

            public String getPhaPhoto() {
                return phaPhoto;
            }

            public void setPhaPhoto(String phaPhoto) {
                this.phaPhoto = phaPhoto;
            }

            public String getPhaTitle() {
                return phaTitle;
            }

            public void setPhaTitle(String phaTitle) {
                this.phaTitle = phaTitle;
            }
        }
    }
}
