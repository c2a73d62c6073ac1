package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * One component of a drug's dose: the component name, the dose value and its unit as text, and
 * unitIndex, the position of the chosen unit in the unit picker. Travels inside drug records that are
 * passed in Intent extras, hence Serializable.
 */
public class DrugComponent implements Serializable {

    private String name;
    private String value;
    private String unitName;
    private int unitIndex;

    public DrugComponent() {
    }

    public DrugComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }
}
