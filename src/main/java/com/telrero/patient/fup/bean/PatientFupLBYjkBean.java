package com.telrero.patient.fup.bean;

import com.telrero.patient.bean.EvaluationTestThreeBean;

import java.io.Serializable;

/**
 * One question of the scale shown read-only in a follow-up record: its title and the answer picked
 * (-1 none yet).
 * The fields and accessors are those of {@link EvaluationTestThreeBean}.
 */
public class PatientFupLBYjkBean extends EvaluationTestThreeBean implements Serializable {
}
