/*
 * Serializable request holder with no logic beyond getters and setters. The top level repeats the
 * item identity fields of FupCommitLbReq (patient, doctor, combo, item code, id, name, type,
 * reference id, record id) and carries two lists: properties of the item itself and its sub items.
 * Each Item has its own identity, unit, test date, value text, two nullable flags and its own
 * property list. Each ItemProperties is a name, key and value triple, so properties can be
 * attached at either level.
 */
package com.telrero.patient.fup.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * Saves the values entered for a follow-up item and its sub items.
 */
public class FupCommitReq implements Serializable {
    private String doctorCode;
    private String patientId;
    private int comboId;
    private String itemCode;
    private int itemId;
    private String itemName;
    private int itemType;
    private int refId;
    /** follow-up record id */
    private int id;
    /**
     * Uses the same nested ItemProperties type as the sub items, so one properties list can be
     * built and placed either at the top level or on an Item.
     */
    private List<Item.ItemProperties> itemProperties;
    /**
     * Sub items of the main item; each carries its own itemProperties list, separate from the
     * top-level one.
     */
    private List<Item> itemList;

    public String getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getComboId() {
        return comboId;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Item.ItemProperties> getItemProperties() {
        return itemProperties;
    }

    public void setItemProperties(List<Item.ItemProperties> itemProperties) {
        this.itemProperties = itemProperties;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    /**
     * One sub item; its identity fields mirror the top-level ones of the request, and its value is
     * kept as text together with its unit and test date.
     */
    public static class Item implements Serializable {
        private String itemCode;
        private int itemId;
        private String itemName;
        private int itemType;
        private String unit;
        /**
         * Stored as a string; nothing here parses or checks the date format.
         */
        private String testDate;
        /**
         * Text rather than a number; any conversion is left to whoever builds or reads the
         * request.
         */
        private String value;
        /**
         * Boxed Integer, not int: unlike the int fields, it stays null when never set, so an unset
         * flag can be told apart from 0.
         */
        private Integer isOverGoal;
        /**
         * Boxed for the same reason as isOverGoal: null means not set.
         */
        private Integer isAlert;
        private List<ItemProperties> itemProperties;

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getTestDate() {
            return testDate;
        }

        public void setTestDate(String testDate) {
            this.testDate = testDate;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Integer getIsOverGoal() {
            return isOverGoal;
        }

        public void setIsOverGoal(Integer isOverGoal) {
            this.isOverGoal = isOverGoal;
        }

        public Integer getIsAlert() {
            return isAlert;
        }

        public void setIsAlert(Integer isAlert) {
            this.isAlert = isAlert;
        }

        public List<ItemProperties> getItemProperties() {
            return itemProperties;
        }

        public void setItemProperties(List<ItemProperties> itemProperties) {
            this.itemProperties = itemProperties;
        }

        /**
         * A name, key and value triple, all strings with no checks; duplicate keys in one list are
         * not prevented here.
         */
        public static class ItemProperties implements Serializable {
            private String propName;
            private String propKey;
            private String propValue;

            public String getPropName() {
                return propName;
            }

            public void setPropName(String propName) {
                this.propName = propName;
            }

            public String getPropKey() {
                return propKey;
            }

            public void setPropKey(String propKey) {
                this.propKey = propKey;
            }

            public String getPropValue() {
                return propValue;
            }

            public void setPropValue(String propValue) {
                this.propValue = propValue;
            }
        }
    }
}
