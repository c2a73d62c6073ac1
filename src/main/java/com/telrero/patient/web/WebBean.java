package com.telrero.patient.web;

import java.io.Serializable;

/**
 * Envelope of the JSON handed to an H5 page ({"data": ...}).
 */
public class WebBean<T> implements Serializable {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
