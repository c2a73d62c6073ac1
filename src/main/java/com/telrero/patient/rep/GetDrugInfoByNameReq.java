/*
 * Wraps one list of drug name strings in a serializable bean; the getter hands back the stored
 * list itself, not a copy, and it is null until set.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

public class GetDrugInfoByNameReq implements Serializable {
    private List<String>drugNameList;

    public List<String> getDrugNameList() {
        return drugNameList;
    }

    public void setDrugNameList(List<String> drugNameList) {
        this.drugNameList = drugNameList;
    }
}
