package com.telrero.patient.fup.bean.back;

import java.io.Serializable;

/**
 * Reply of ApiUrl.getScaleDetailById: the answers stored for a scale record.
 */
public class FupLbReturnBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * result holds one answer index per question, in question order.
     */
    public static class DataBean implements Serializable {
        private int[] result;

        public int[] getResult() {
            return result;
        }

        public void setResult(int[] result) {
            this.result = result;
        }
    }
}
