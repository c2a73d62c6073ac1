package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * One row of the CAT questionnaire: name and mes are the two end descriptions and number the chosen
 * score (-1 while nothing is chosen).
 */
public class EvaluationTestOneBean implements Serializable {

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
