/*
 * Holds one mutable global boolean flag, false until other code sets it.
 */
package com.telrero.patient.config;

public class MainConfig {
    public static boolean isJpreLoginSucc = false;
}
