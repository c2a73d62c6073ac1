package com.telrero.patient.bean;

/**
 * Reply of /monitor/pay (no screen reads it yet; data is kept as parsed).
 * The fields and accessors are those of the common reply wrapper {@link BaseBean}.
 */
public class GetPayPrepayIdBean extends BaseBean {
}
