/*
 * Declares a public class that has no fields or methods.
 */
package com.telrero.patient.fup;

public class FupConstans {
}
