/*
 * Wraps a page of picture groups. The outer object carries code, message and success, its DataBean
 * carries pictureList, and each HistoryPictures entry pairs a time with its paths.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getImages: one page of uploaded pictures grouped by time.
 */
public class HistoryPicturesBean {

    private int code;
    private String message;
    private boolean success;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set. Each element is a HistoryPictures group, so a screen walks the groups
         * first and then each group's picturePaths.
         */
        private List<HistoryPictures> pictureList;

        public List<HistoryPictures> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<HistoryPictures> pictureList) {
            this.pictureList = pictureList;
        }
    }
}
