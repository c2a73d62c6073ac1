/*
 * Carries one success flag, set by the constructor and visible within the package.
 */
package com.telrero.patient.config;

public class EventJVerify {

    boolean isSucc;
    public EventJVerify(boolean isSucc) {
        this.isSucc = isSucc;
    }
}
