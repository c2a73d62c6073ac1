package com.telrero.patient.bean;

import java.util.List;

/**
 * Holds a response envelope whose data is a list of DataBean entries placed directly under data,
 * with no wrapper object. Each entry has the same ten pharmacist fields as MedicineTeacherList's
 * PharmacistsBean plus three work-time strings and an introduction. Getters and setters only store
 * and return values; a caller walks getData() and reads each entry, checking the list for null
 * first.
 */
public class MineSigningBean {


    /**
     * code : 200
     * message : success
     * success : true
     * data : [{"phaId":0,"phaChatId":"String","phaName":"String","phaLevel":"String","phaWorkTime1":"","phaWorkTime2":"","phaTitle":"String","phaWorkTime3":"","phaPhoto":"String","introduction":"String","phaHId":0,"phaConStatus":"0","phaHName":"String","phaMajor":"String"}]
     */

    private int code;
    /**
     * The sample in the comment above shows code 200 with success true, while a new instance reads
     * code 0 and success false until set.
     */
    private String message;
    private boolean success;
    /**
     * The list reference is kept as passed, so changes through getData() change this bean, and the
     * field is null until setData is called.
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The getters and setters are not in field order; phaLevel's accessors come first, while
     * phaLevel is the fourth field.
     */
    public static class DataBean {
        /**
         * phaId : 0
         * phaChatId : String
         * phaName : String
         * phaLevel : String
         * phaWorkTime1 :
         * phaWorkTime2 :
         * phaTitle : String
         * phaWorkTime3 :
         * phaPhoto : String
         * introduction : String
         * phaHId : 0
         * phaConStatus : 0
         * phaHName : String
         * phaMajor : String
         */

        private int phaId;
        private String phaChatId;
        private String phaName;
        private String phaLevel;
        /**
         * The three work-time fields are separate strings rather than a list, so code that reads
         * them must name each one.
         */
        private String phaWorkTime1;
        private String phaWorkTime2;
        private String phaTitle;
        private String phaWorkTime3;
        private String phaPhoto;
        private String introduction;
        /**
         * Int id that reads 0 when never set, same as the sample value.
         */
        private int phaHId;
        /**
         * Sample value is the string "0", so the status is kept as text and must be compared as a
         * string.
         */
        private String phaConStatus;
        private String phaHName;
        private String phaMajor;

        public String getPhaLevel() {
            return phaLevel;
        }

        public void setPhaLevel(String phaLevel) {
            this.phaLevel = phaLevel;
        }

        public int getPhaId() {
            return phaId;
        }

        public void setPhaId(int phaId) {
            this.phaId = phaId;
        }

        public String getPhaChatId() {
            return phaChatId;
        }

        public void setPhaChatId(String phaChatId) {
            this.phaChatId = phaChatId;
        }

        public String getPhaName() {
            return phaName;
        }

        public void setPhaName(String phaName) {
            this.phaName = phaName;
        }

        public String getPhaWorkTime1() {
            return phaWorkTime1;
        }

        public void setPhaWorkTime1(String phaWorkTime1) {
            this.phaWorkTime1 = phaWorkTime1;
        }

        public String getPhaWorkTime2() {
            return phaWorkTime2;
        }

        public void setPhaWorkTime2(String phaWorkTime2) {
            this.phaWorkTime2 = phaWorkTime2;
        }

        public String getPhaTitle() {
            return phaTitle;
        }

        public void setPhaTitle(String phaTitle) {
            this.phaTitle = phaTitle;
        }

        public String getPhaWorkTime3() {
            return phaWorkTime3;
        }

        public void setPhaWorkTime3(String phaWorkTime3) {
            this.phaWorkTime3 = phaWorkTime3;
        }

        public String getPhaPhoto() {
            return phaPhoto;
        }

        public void setPhaPhoto(String phaPhoto) {
            this.phaPhoto = phaPhoto;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getPhaHId() {
            return phaHId;
        }

        public void setPhaHId(int phaHId) {
            this.phaHId = phaHId;
        }

        public String getPhaConStatus() {
            return phaConStatus;
        }

        public void setPhaConStatus(String phaConStatus) {
            this.phaConStatus = phaConStatus;
        }

        public String getPhaHName() {
            return phaHName;
        }

        public void setPhaHName(String phaHName) {
            this.phaHName = phaHName;
        }

        public String getPhaMajor() {
            return phaMajor;
        }

        public void setPhaMajor(String phaMajor) {
            this.phaMajor = phaMajor;
        }
    }
}
