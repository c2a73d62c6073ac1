package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * Asks for usage tips for the named drugs.
 */
public class GetUsageDrugTipsReq implements Serializable {
    private List<String> drugNames;

    public List<String> getDrugNames() {
        return drugNames;
    }

    public void setDrugNames(List<String> drugNames) {
        this.drugNames = drugNames;
    }
}
