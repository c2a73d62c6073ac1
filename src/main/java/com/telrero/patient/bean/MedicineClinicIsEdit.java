package com.telrero.patient.bean;

/**
 * Reply type of getOutpatient / getfFollowup; no screen reads it.
 */
public class MedicineClinicIsEdit {
}
