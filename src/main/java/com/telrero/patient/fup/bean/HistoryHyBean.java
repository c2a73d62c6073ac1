package com.telrero.patient.fup.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One history record of test results: the date, the pictures taken and the result lines.
 */
public class HistoryHyBean implements Serializable {
    private String time;
    /** picture paths, turned into full URLs by the adapter */
    private List<String> pictureList;
    private List<Content> content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    /**
     * One result line: item name, value and unit (shown as value + unit).
     */
    public static class Content implements Serializable {
        private String itemName;
        private String value;
        private String unit;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
