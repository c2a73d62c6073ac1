/*
 * Models the home banner reply with the same code, message and success envelope as BaseBean and a
 * typed list of slides. Each slide carries the image to show and the fields handed on when it is
 * clicked, so the order of the list is the order the slides appear in.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of the home banner list: data is the list of slides in display order.
 */
public class CarouselBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null when the reply has no data and empty when there are no slides, so both cases need a
     * check before indexing.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner slide: picSrc is the image; a click opens BannerActivity with htmlStr, title, type and htmlSrc.
     */
    public static class DataBean {

        private String picSrc;
        private String title;
        /**
         * Passed on unchanged with the other click fields; no value of it is checked here.
         */
        private int type;
        /**
         * htmlStr and htmlSrc are separate fields, and either may be null when the reply leaves it
         * out.
         */
        private String htmlStr;
        private String htmlSrc;

        public String getPicSrc() {
            return picSrc;
        }

        public void setPicSrc(String picSrc) {
            this.picSrc = picSrc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getHtmlStr() {
            return htmlStr;
        }

        public void setHtmlStr(String htmlStr) {
            this.htmlStr = htmlStr;
        }

        public String getHtmlSrc() {
            return htmlSrc;
        }

        public void setHtmlSrc(String htmlSrc) {
            this.htmlSrc = htmlSrc;
        }
    }
}
