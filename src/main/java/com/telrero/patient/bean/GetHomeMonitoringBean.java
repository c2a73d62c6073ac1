package com.telrero.patient.bean;

import com.telrero.patient.adapter.MonitoringBean;

import java.util.List;

/**
 * Reply of getHomeMonitoringNew: home monitoring records grouped by day.
 */
public class GetHomeMonitoringBean {

    private int code;
    private String message;
    private boolean success;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * The records of one day: testDate and the recorded name/value pairs.
     */
    public static class Data {

        private String testDate;
        private List<DataList> dataList;

        public Data() {
        }

        public String getTestDate() {
            return testDate;
        }

        public void setTestDate(String testDate) {
            this.testDate = testDate;
        }

        public List<DataList> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataList> dataList) {
            this.dataList = dataList;
        }

        /**
         * One recorded item: the same name/value pair as {@link MonitoringBean.DataBean}, whose fields
         * and accessors it uses.
         */
        public static class DataList extends MonitoringBean.DataBean {
        }
    }
}
