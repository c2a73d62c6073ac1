package com.telrero.patient.bean;

/**
 * A link shown in a chat row (the row's MessageInfo object); opened with ACTION_VIEW.
 */
public class Link {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
