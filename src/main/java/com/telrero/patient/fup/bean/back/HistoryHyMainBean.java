/*
 * Plain serializable holder of one reply: an int status code, a message and the page of
 * HistoryHyBean records, each with its getter and setter.
 */
package com.telrero.patient.fup.bean.back;

import com.telrero.patient.fup.bean.HistoryHyBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of ApiUrl.getHistory: one page of history records.
 */
public class HistoryHyMainBean implements Serializable {
    private int code;
    private String message;
    /**
     * Null until setData runs; the setter stores the caller's list itself, not a copy.
     */
    private List<HistoryHyBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<HistoryHyBean> getData() {
        return data;
    }

    public void setData(List<HistoryHyBean> data) {
        this.data = data;
    }
}
