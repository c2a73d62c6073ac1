/*
 * A flat row of four strings with plain accessors. Implementing Serializable lets Java
 * serialization write and read it, and every field is a String, which is itself serializable.
 */
package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * One test (inspection) result row: project (xm), item name, result text (mes) and date.
 */
public class InspectionBeanNew implements Serializable {

    private String name;
    private String xm;
    private String mes;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
