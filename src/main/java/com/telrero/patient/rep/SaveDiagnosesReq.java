/*
 * Carries a patient's diagnosis entry for one follow-up: the follow-up id, hospital, doctor and
 * patient, one DiagnosesBean and the attached pictures. Both nested shapes come from
 * HomeFollowRep. The pictures use HomeFollowRep.PictureListBean directly, and the diagnoses use
 * the empty subclass below, so their contents are defined there.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * Saves the diagnoses a patient entered for a follow-up, with pictures.
 */
public class SaveDiagnosesReq implements Serializable {
    private String followUpId;
    /**
     * An int, so the hospital is sent as 0 when unset; its accessors are named gethId and sethId.
     */
    private int hId;
    private String doctorCode;
    private String patientId;
    private DiagnosesBean diagnoses;
    /**
     * The list is stored as given, with no copy. QuestionReq.PictureList extends PictureListBean,
     * so its entries fit in this list as well.
     */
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

    /**
     * The diagnoses the patient described: the same entry as {@link HomeFollowRep.DiagnosesBean},
     * whose fields and accessors it uses.
     */
    public static class DiagnosesBean extends HomeFollowRep.DiagnosesBean implements Serializable {
    }
}
