package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of /family/queryUnBindPatientByPhone: the patients that can be bound for the phone (may be empty).
 */
public class CheckAddPatientBean {

    private int code;
    private String message;
    private boolean success;
    private List<patient> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<patient> getData() {
        return data;
    }

    public void setData(List<patient> data) {
        this.data = data;
    }

    /**
     * A patient record found for the phone that is not yet bound to this account. id and patient_id are
     * sent back unchanged in the bind request.
     */
    public static class patient {

        private String id;
        private String patient_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }
    }
}
