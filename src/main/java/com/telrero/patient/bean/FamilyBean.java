/*
 * Parses the family list reply: the common envelope, a data object and the list of members inside
 * it. Each member carries a patient id, a name, a relation, a photo address and the isDefault flag
 * that marks the default visiting member.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of /family/getFamilyList: data.members are the family members of the account.
 */
public class FamilyBean {

    private int code;
    private String message;
    private boolean success;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Members in reply order; null when the key is missing.
         */
        private List<MembersBean> members;

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

        /**
         * isDefault is 1 for the default visiting member.
         */
        public static class MembersBean {

            private String patientName;
            private String famRelation;
            /**
             * An int, not a boolean. 1 marks the default, and any other value, including the 0
             * left by a missing key, means not default.
             */
            private int isDefault;
            /**
             * May be null when the reply has no photo for the member.
             */
            private String photoUrl;
            /**
             * A String id, so compare it with equals rather than ==.
             */
            private String patientId;

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getFamRelation() {
                return famRelation;
            }

            public void setFamRelation(String famRelation) {
                this.famRelation = famRelation;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }
}
