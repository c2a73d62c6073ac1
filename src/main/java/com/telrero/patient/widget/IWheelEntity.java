/*
 * Lets an item supply the string returned as its wheel text.
 */
package com.telrero.patient.widget;

public interface IWheelEntity {
    String getWheelText();
}
