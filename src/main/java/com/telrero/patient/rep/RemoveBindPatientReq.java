/*
 * Holds three string identifiers as plain properties of a serializable bean; none is validated,
 * and each stays null until its own setter runs.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

public class RemoveBindPatientReq implements Serializable {

    private String patientId;
    private String patientSelfId;
    private String id;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientSelfId() {
        return patientSelfId;
    }

    public void setPatientSelfId(String patientSelfId) {
        this.patientSelfId = patientSelfId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
