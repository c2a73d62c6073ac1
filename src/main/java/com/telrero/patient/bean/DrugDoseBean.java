/*
 * Holds a list of DrugComponent items and a list of strings in public fields, storing the caller's
 * lists directly without copying.
 */
package com.telrero.patient.bean;

import java.util.ArrayList;
import java.util.List;

public class DrugDoseBean {
    public List<DrugComponent> drugDoseBeans ;
    public List<String> arrTab;

    public DrugDoseBean(List<DrugComponent> drugDoseBeans,List<String> arrTab){
        this.drugDoseBeans = drugDoseBeans;
        this.arrTab = arrTab;
    }
}
