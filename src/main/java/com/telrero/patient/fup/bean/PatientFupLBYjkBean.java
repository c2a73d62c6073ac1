package com.telrero.patient.fup.bean;

import java.io.Serializable;

/**
 * One question of the scale shown read-only in a follow-up record: its title and the answer picked
 * (-1 none yet).
 */
public class PatientFupLBYjkBean implements Serializable {
    private String title;
    private int number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
