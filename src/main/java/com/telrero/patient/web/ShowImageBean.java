package com.telrero.patient.web;

import java.io.Serializable;
import java.util.List;

/**
 * Picture preview asked for by an H5 page: the picture URLs and the one to show first.
 */
public class ShowImageBean implements Serializable {
    private List<String> list;
    private int index;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
