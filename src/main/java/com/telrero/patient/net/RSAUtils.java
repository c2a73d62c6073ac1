/*
 * Public class with no fields, constructors declared or methods.
 */
package com.telrero.patient.net;

public class RSAUtils {
}
