package com.telrero.patient.fup.bean.request;

import java.io.Serializable;

/**
 * Asks for the item configuration of one follow-up record.
 */
public class FupGetConfigReq implements Serializable {
    /** follow-up record id */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
