/*
 * Holds the doctor self-info data: one DoctorInfo and a list of Title entries, each pairing an id
 * with a name. Both are plain holders, and nothing here links a doctor's titleId to a Title, so
 * the caller has to make that match.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Data of the /doctor/getSelfInfo reply: the doctor and the title dictionary.
 */
public class UserInfo {

    private DoctorInfo doctorInfo;
    private List<Title> titleList;

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public List<Title> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<Title> titleList) {
        this.titleList = titleList;
    }

    public static class DoctorInfo {

        /**
         * The four hospital fields hId, hProvince, hCity and hName are public with no accessors,
         * so they are set and read directly, while the other fields go through getters and
         * setters.
         */
        public String hId;
        public String hProvince;
        public String hCity;
        public String hName;
        private String doctorId;
        private String name;
        private String photoUrl;
        private String majorName;
        private String phaLevel;
        /**
         * titleId and Title.id are both Strings, so finding the title name means scanning
         * titleList for an entry whose id equals titleId; titleList is null until set.
         */
        private String titleId;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getPhaLevel() {
            return phaLevel;
        }

        public void setPhaLevel(String phaLevel) {
            this.phaLevel = phaLevel;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }
    }

    public static class Title {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
