package com.telrero.patient.bean;

import java.util.List;

/**
 * One group of selectable labels for the label grid popups: a title, all labels (tabs) and the labels
 * currently selected (labels).
 */
public class FilterBean {

    private TableMode title;
    private List<TableMode> tabs;
    private List<TableMode> labels;

    public FilterBean(TableMode title, List<TableMode> tabs) {
        this.title = title;
        this.tabs = tabs;
    }

    public TableMode getTitle() {
        return title;
    }

    public void setTitle(TableMode title) {
        this.title = title;
    }

    public List<TableMode> getTabs() {
        return tabs;
    }

    public void setTabs(List<TableMode> tabs) {
        this.tabs = tabs;
    }

    public List<TableMode> getLabels() {
        return labels;
    }

    public void setLabels(List<TableMode> labels) {
        this.labels = labels;
    }

    /**
     * One selectable label: display name and dictionary code.
     */
    public static class TableMode {

        private String name;
        private String code;

        public TableMode(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
