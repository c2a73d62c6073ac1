package com.telrero.patient.bean;

/**
 * Reply of /outpatient/getUsageDrugTipByIdAndType (no screen reads it yet; data is kept as parsed).
 * The fields and accessors are those of the common reply wrapper {@link BaseBean}.
 */
public class GetUsageDrugTipByIdAndTypeBean extends BaseBean {
}
