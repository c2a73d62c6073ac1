package com.telrero.patient.fup.bean;

import com.telrero.patient.bean.EvaluationTestOneBean;

import java.io.Serializable;

/**
 * One question of the scale shown read-only in a follow-up record: its title, its explanation and
 * the answer picked (-1 none yet).
 * The fields and accessors are those of {@link EvaluationTestOneBean}.
 */
public class PatientFupLBMzfBean extends EvaluationTestOneBean implements Serializable {
}
