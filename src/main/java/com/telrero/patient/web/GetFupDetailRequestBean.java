package com.telrero.patient.web;

import java.io.Serializable;

/**
 * Data handed to the follow-up detail H5 page: the follow-up record id.
 */
public class GetFupDetailRequestBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
