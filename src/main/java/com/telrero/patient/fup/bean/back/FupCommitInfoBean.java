package com.telrero.patient.fup.bean.back;

import java.io.Serializable;

/**
 * Reply of ApiUrl.showFollowUpItem: the configuration of one follow-up item.
 */
public class FupCommitInfoBean implements Serializable {
    private int code;
    private FupCommitInfoItemBean data;

    /** Read directly by the callers for the toast text. */
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FupCommitInfoItemBean getData() {
        return data;
    }

    public void setData(FupCommitInfoItemBean data) {
        this.data = data;
    }
}
