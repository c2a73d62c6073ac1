package com.telrero.patient.bean;

/**
 * Payload of BaseEvent 1070: the route picked on MedicationRouteSelectActivity and its row.
 */
public class MedicationRouteEvent {

    private int position;
    private String value;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
