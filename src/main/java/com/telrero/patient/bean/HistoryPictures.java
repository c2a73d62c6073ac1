/*
 * Pairs a time string with the list of picture paths uploaded at that time. Both start null, and
 * the getter returns the stored list itself.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * The pictures uploaded at one time.
 */
public class HistoryPictures {

    private String time;
    private List<String> picturePaths;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getPicturePaths() {
        return picturePaths;
    }

    public void setPicturePaths(List<String> picturePaths) {
        this.picturePaths = picturePaths;
    }
}
