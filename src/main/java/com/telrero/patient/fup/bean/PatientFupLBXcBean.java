package com.telrero.patient.fup.bean;

import com.telrero.patient.bean.EvaluationTestTwoBean;

import java.io.Serializable;

/**
 * One asthma control question with its five answers; number is the answer picked (1 to 5, 0 none).
 * The fields and accessors are those of {@link EvaluationTestTwoBean}.
 */
public class PatientFupLBXcBean extends EvaluationTestTwoBean implements Serializable {
}
