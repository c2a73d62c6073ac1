package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Cancels today's reminder with the given id.
 */
public class CancelAlertReq implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
