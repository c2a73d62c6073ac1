package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * Saves the diagnoses a patient entered for a follow-up, with pictures.
 */
public class SaveDiagnosesReq implements Serializable {
    private String followUpId;
    private int hId;
    private String doctorCode;
    private String patientId;
    private DiagnosesBean diagnoses;
    private List<HomeFollowRep.PictureListBean> pictureList;

    public String getFollowUpId() {
        return followUpId;
    }

    public void setFollowUpId(String followUpId) {
        this.followUpId = followUpId;
    }

    public int gethId() {
        return hId;
    }

    public void sethId(int hId) {
        this.hId = hId;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public DiagnosesBean getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(DiagnosesBean diagnoses) {
        this.diagnoses = diagnoses;
    }

    public List<HomeFollowRep.PictureListBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<HomeFollowRep.PictureListBean> pictureList) {
        this.pictureList = pictureList;
    }

    public static class DiagnosesBean implements Serializable {
        private String questionDescribe;
        private String followUpId;
        private int hId;
        private String operator;
        private String patientId;

        public String getQuestionDescribe() {
            return questionDescribe;
        }

        public void setQuestionDescribe(String questionDescribe) {
            this.questionDescribe = questionDescribe;
        }

        public String getFollowUpId() {
            return followUpId;
        }

        public void setFollowUpId(String followUpId) {
            this.followUpId = followUpId;
        }

        public int getHId() {
            return hId;
        }

        public void setHId(int hId) {
            this.hId = hId;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }
    }
}
