/*
 * Holds one question of a five-answer questionnaire: the question text, the five answer texts and
 * the chosen answer in number. It is Serializable, so lists of questions can go into Intent extras
 * or saved state.
 */
package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * One question of a five-answer questionnaire; number is the chosen answer (-1 while nothing is chosen).
 */
public class EvaluationTestTwoBean implements Serializable {

    private String title;
    /**
     * One field per answer rather than a list, so the count of answers is fixed at five.
     */
    private String answerOne;
    private String answerTwo;
    private String answerThree;
    private String answerFour;
    private String answerFive;
    /**
     * Not initialised by the class, so a new instance starts at 0. Any code that means "nothing
     * chosen" must set -1 explicitly before the question is shown.
     */
    private int number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswerOne() {
        return answerOne;
    }

    public void setAnswerOne(String answerOne) {
        this.answerOne = answerOne;
    }

    public String getAnswerTwo() {
        return answerTwo;
    }

    public void setAnswerTwo(String answerTwo) {
        this.answerTwo = answerTwo;
    }

    public String getAnswerThree() {
        return answerThree;
    }

    public void setAnswerThree(String answerThree) {
        this.answerThree = answerThree;
    }

    public String getAnswerFour() {
        return answerFour;
    }

    public void setAnswerFour(String answerFour) {
        this.answerFour = answerFour;
    }

    public String getAnswerFive() {
        return answerFive;
    }

    public void setAnswerFive(String answerFive) {
        this.answerFive = answerFive;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
