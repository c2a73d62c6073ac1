package com.telrero.patient.bean;

/**
 * Reply type of getMedicationEducation; no screen reads it.
 */
public class MedicineKnowOneBean {
}
