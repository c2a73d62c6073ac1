/*
 * Declares a serializable class with no fields or methods, so each instance carries no data.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

public class EmptyReq implements Serializable {
}
