/*
 * Carries pharmacist search filters and a page number in a serializable bean with plain accessors,
 * and every one of these values is a String. Because pageNum is a String here, not the int that
 * PageReq uses, a value such as "2" is kept as text, and any numeric parsing or range check falls
 * to whoever reads it. An unset filter reads back as null, not as an empty string.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

public class SearchPharmacistReq implements Serializable {

    private String patientId;
    private String areaId;
    private String levelId;
    private String titleId;
    private String majorId;
    private String pageNum;
    private String type ;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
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

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
