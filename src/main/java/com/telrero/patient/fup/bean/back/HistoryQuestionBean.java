/*
 * Models a reply as three levels of nested serializable holders with getters, setters and no
 * logic. The top level keeps a status code, a message and a list of Data records; each Data pairs
 * a time string with a list of Child answers; each Child pairs answer text with a list of picture
 * strings. Readers go from data to dataList to pictureList.
 */
package com.telrero.patient.fup.bean.back;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of ApiUrl.getQuestionHistory: one page of question history records.
 */
public class HistoryQuestionBean implements Serializable {
    private int code;
    private String message;
    /**
     * Null until setData runs, so code walking the levels has to check each list before iterating.
     */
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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One record: its date and its answered questions.
     */
    public static class Data implements Serializable {
        /**
         * Kept as the raw string received; nothing here parses or checks its format.
         */
        private String time;
        private List<Child> dataList;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<Child> getDataList() {
            return dataList;
        }

        public void setDataList(List<Child> dataList) {
            this.dataList = dataList;
        }

        /**
         * One answer: its text and its pictures.
         */
        public static class Child implements Serializable {
            private String content;
            private List<String> pictureList;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getPictureList() {
                return pictureList;
            }

            public void setPictureList(List<String> pictureList) {
                this.pictureList = pictureList;
            }
        }
    }
}
