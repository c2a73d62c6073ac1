/*
 * Holds two boxed Integer flags that stay null when unset. Unboxing them in a comparison such as
 * == 1 then throws a NullPointerException.
 */
package com.telrero.patient.bean;

public class ExceedLimitTypeBean {

    private Integer isOverGoal;
    private Integer isAlert;

    public Integer getIsOverGoal() {
        return isOverGoal;
    }

    public void setIsOverGoal(Integer isOverGoal) {
        this.isOverGoal = isOverGoal;
    }

    public Integer getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(Integer isAlert) {
        this.isAlert = isAlert;
    }
}
