/*
 * Adds nothing to BaseResponse and serves as a concrete response type with only the inherited
 * members.
 */
package com.telrero.patient.bean;

import com.telrero.patient.net.BaseResponse;

public class Bean extends BaseResponse {

}
