package com.telrero.patient.bean;

/**
 * Reply of getHospitalByDomain: data is the hospital configuration of the domain, kept as parsed so it
 * can be stored again as JSON.
 * The fields and accessors are those of the common reply wrapper {@link BaseBean}.
 */
public class HospitalByDomainBean extends BaseBean {
}
