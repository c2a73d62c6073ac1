/*
 * Carries expert search filters as strings, together with int paging values and a history flag, in
 * plain serializable properties with no checks. Int fields read back 0 when unset and string
 * filters read back null, so code that consumes the bean has to treat those defaults as absent.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

public class QuerExpertUserRep implements Serializable {
    /**
     * No code here relates current to pageSize, and an unset pageSize reads as 0 rather than any
     * default page size.
     */
    private int current;
    private int pageSize;
    /**
     * Held as an int rather than a boolean, so any integer is stored as given, with no restriction
     * to 0 or 1.
     */
    private int isHistory;
    private String provinceCode;
    private String leve;
    private String titleId;
    private String majorId;
    private String doctorName;
    private String patientId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getLeve() {
        return leve;
    }

    public void setLeve(String leve) {
        this.leve = leve;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }
}
