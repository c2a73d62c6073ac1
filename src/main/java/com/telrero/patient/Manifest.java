/*
 * Holds custom permission names as compile-time string constants, nested under permission so
 * callers write Manifest.permission.NAME.
 */
package com.telrero.patient;

/** Permission names declared in {@code AndroidManifest.xml}. */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.telrero.patient.permission.C2D_MESSAGE";
    public static final String PROCESS_PUSH_MSG = "com.telrero.patient.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.telrero.patient.permission.PUSH_PROVIDER";
    /**
     * Unlike its siblings, this name carries an extra push segment before permission, so code that
     * uses it must match this exact string.
     */
    public static final String MESSAGE = "com.telrero.patient.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.telrero.patient.permission.MIPUSH_RECEIVE";
    public static final String PUSH_WRITE_PROVIDER = "com.telrero.patient.permission.PUSH_WRITE_PROVIDER";
  }
}
