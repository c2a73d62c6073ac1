package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * One question of a yes/no style questionnaire; number is the chosen answer (-1 while nothing is chosen).
 */
public class EvaluationTestThreeBean implements Serializable {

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
