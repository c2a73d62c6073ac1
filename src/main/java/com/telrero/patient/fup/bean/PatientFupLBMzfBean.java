package com.telrero.patient.fup.bean;

import java.io.Serializable;

/**
 * One question of the scale shown read-only in a follow-up record: its title, its explanation and
 * the answer picked (-1 none yet).
 */
public class PatientFupLBMzfBean implements Serializable {
    private String name;
    private String mes;
    private int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
