/*
 * Holds the current patient's profile reply: status code, message and a data block with identity,
 * contact, hospital, doctor and chat account fields, plus a review status. Every field is stored
 * as given, with no validation and no value computed from another, so related fields such as
 * birthdate and age can disagree. The nested CheckStatus is a separate object that stays null
 * until set, so callers can read its flag only after checking that it exists.
 */
package com.telrero.patient.bean;

/**
 * Reply of /patient/getSelfInfo: the profile of the current patient.
 */
public class User {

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

    /**
     * The patient profile. Posted as the payload of BaseEvent 1069/1075.
     */
    public static class DataBean {

        /**
         * patientId is a String here, as in RegisterBean.DataBean, so the two can be compared
         * directly with equals.
         */
        private String patientId;
        private String name;
        private String gender;
        private String birthdate;
        /**
         * age is an int stored independently of birthdate; a fresh profile has age 0 and a null
         * birthdate.
         */
        private int age;
        private String phone;
        private String cardId;
        /**
         * cardType is public and has no getter or setter, so it is reachable only by direct field
         * access; it starts at 0.
         */
        public int cardType;
        private String relation;
        private String photoUrl;
        /**
         * hId is an int here, while RegisterBean.DataBean and UserInfo.DoctorInfo keep hId as a
         * String, so copying between them needs a conversion that can fail on non-numeric text.
         */
        private int hId;
        private String hName;
        private String hProvince;
        private String hCity;
        /**
         * hPCode's accessors are gethPCode and sethPCode, with a lowercase h, unlike getHProvince
         * and getHCity beside it.
         */
        private String hPCode;
        private String domain;
        private String doctorId;
        private String doctorName;
        private String doctorPhotoUrl;
        private String doctorChatId;
        /**
         * canChat is an int with no range check and starts at 0 in a fresh profile.
         */
        private int canChat;
        /**
         * hx_account and hx_password keep their underscores in both the field and the accessor
         * names, unlike the camel-case fields around them.
         */
        private String hx_account;
        private String hx_password;
        /**
         * Null until set; calling getCheckStatus().getFlag() without a null check throws
         * NullPointerException when the profile has no review status.
         */
        private CheckStatus checkStatus;

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public int getHId() {
            return hId;
        }

        public void setHId(int hId) {
            this.hId = hId;
        }

        public String getHName() {
            return hName;
        }

        public void setHName(String hName) {
            this.hName = hName;
        }

        public String getHProvince() {
            return hProvince;
        }

        public void setHProvince(String hProvince) {
            this.hProvince = hProvince;
        }

        public String getHCity() {
            return hCity;
        }

        public void setHCity(String hCity) {
            this.hCity = hCity;
        }

        public String gethPCode() {
            return hPCode;
        }

        public void sethPCode(String hPCode) {
            this.hPCode = hPCode;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getDoctorPhotoUrl() {
            return doctorPhotoUrl;
        }

        public void setDoctorPhotoUrl(String doctorPhotoUrl) {
            this.doctorPhotoUrl = doctorPhotoUrl;
        }

        public String getDoctorChatId() {
            return doctorChatId;
        }

        public void setDoctorChatId(String doctorChatId) {
            this.doctorChatId = doctorChatId;
        }

        public int getCanChat() {
            return canChat;
        }

        public void setCanChat(int canChat) {
            this.canChat = canChat;
        }

        public String getHx_account() {
            return hx_account;
        }

        public void setHx_account(String hx_account) {
            this.hx_account = hx_account;
        }

        public String getHx_password() {
            return hx_password;
        }

        public void setHx_password(String hx_password) {
            this.hx_password = hx_password;
        }

        public CheckStatus getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(CheckStatus checkStatus) {
            this.checkStatus = checkStatus;
        }

        /**
         * Review state of the profile; flag "3" means the data was rejected and msg says why.
         */
        public static class CheckStatus {

            /**
             * flag is a String, so test the rejected state with "3".equals(flag), which also
             * handles a null flag without throwing.
             */
            private String flag;
            /**
             * Nothing here clears msg when the flag changes, so an old reason can remain after
             * setFlag is called with another value.
             */
            private String msg;

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
