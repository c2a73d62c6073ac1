/*
 * Describes one follow-up item both as configured and as the user fills it in: its ids and names,
 * and how a value is typed and checked (value type, format rule, required flag, per-unit ranges,
 * choice options). It also holds its properties and sub items of this same class, so the data
 * forms a tree. Next to the configuration sit the answers kept on the phone, for the item as a
 * whole and for each property. Same-named properties across sub items are grouped through
 * identicalType and identicalMap.
 */
package com.telrero.patient.fup.bean.back;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Configuration of one follow-up item (or sub item) and the values the user enters for it. The
 * itemUpload* fields and the identical* fields are filled on the phone.
 */
public class FupCommitInfoItemBean implements Serializable {
    /**
     * These ids are int fields and start at 0, so a 0 here cannot be told apart from a value that
     * was never set.
     */
    private int comboId;
    private int itemId;
    private String itemCode;
    private String itemName;
    /** 1 scale, filled in its own screen or web page */
    private int itemType;
    private int refId;
    private String title;
    /** "2" numeric input, "3" single choice */
    private String valueType;
    /** input format rule for typed values, may be empty */
    private String formatReg;
    /** 1 when a value must be entered */
    private int required;
    /**
     * Each nested class is Serializable so the whole tree can be serialized, provided the list
     * objects assigned here are serializable too.
     */
    private List<ItemDictOption> itemDictOption;
    /**
     * Ranges are kept per unit in itemUnit. Their bounds are strings, so a check must parse them
     * as numbers first: compared as strings, "10" sorts before "9".
     */
    private List<VerifyVal> verifyVal;
    private List<ItemProperties> itemProperties;
    /**
     * Sub items are beans of this same class and may have sub items of their own, so code that
     * walks the data recurses and checks each list for null, its value until set.
     */
    private List<FupCommitInfoItemBean> subItemList;
    /** value entered */
    private String itemUploadStr;
    /** unit chosen */
    private String itemUploadUnit;
    /** test date chosen */
    private String testDateUploadData;

    public int getComboId() {
        return comboId;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getFormatReg() {
        return formatReg;
    }

    public void setFormatReg(String formatReg) {
        this.formatReg = formatReg;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing options through it changes
     * this bean for every holder.
     */
    public List<ItemDictOption> getItemDictOption() {
        return itemDictOption;
    }

    public void setItemDictOption(List<ItemDictOption> itemDictOption) {
        this.itemDictOption = itemDictOption;
    }

    public List<VerifyVal> getVerifyVal() {
        return verifyVal;
    }

    public void setVerifyVal(List<VerifyVal> verifyVal) {
        this.verifyVal = verifyVal;
    }

    public List<ItemProperties> getItemProperties() {
        return itemProperties;
    }

    public void setItemProperties(List<ItemProperties> itemProperties) {
        this.itemProperties = itemProperties;
    }

    public List<FupCommitInfoItemBean> getSubItemList() {
        return subItemList;
    }

    public void setSubItemList(List<FupCommitInfoItemBean> subItemList) {
        this.subItemList = subItemList;
    }

    public String getItemUploadStr() {
        return itemUploadStr;
    }

    /**
     * Stores the text as given; nothing here checks it against formatReg, verifyVal or required,
     * so the caller must validate it.
     */
    public void setItemUploadStr(String itemUploadStr) {
        this.itemUploadStr = itemUploadStr;
    }

    public String getItemUploadUnit() {
        return itemUploadUnit;
    }

    public void setItemUploadUnit(String itemUploadUnit) {
        this.itemUploadUnit = itemUploadUnit;
    }

    public String getTestDateUploadData() {
        return testDateUploadData;
    }

    /**
     * The date stays a plain string; no format is enforced here.
     */
    public void setTestDateUploadData(String testDateUploadData) {
        this.testDateUploadData = testDateUploadData;
    }

    /**
     * One choice of a single-choice item.
     */
    public static class ItemDictOption implements Serializable {
        private String optionName;
        private String optionValue;

        public String getOptionName() {
            return optionName;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }
    }

    /**
     * Allowed range of the value for one unit; min and max may be empty (no bound).
     */
    public static class VerifyVal implements Serializable {
        private String itemUnit;
        private String minVal;
        private String maxVal;

        public String getItemUnit() {
            return itemUnit;
        }

        public void setItemUnit(String itemUnit) {
            this.itemUnit = itemUnit;
        }

        /**
         * Returned as received, possibly empty or null; parsing it and treating empty as no bound
         * is left to the caller.
         */
        public String getMinVal() {
            return minVal;
        }

        public void setMinVal(String minVal) {
            this.minVal = minVal;
        }

        public String getMaxVal() {
            return maxVal;
        }

        public void setMaxVal(String maxVal) {
            this.maxVal = maxVal;
        }
    }

    /**
     * One property of an item (propType 1 date, 2 drug, 3 single choice, 4 text).
     */
    public static class ItemProperties implements Serializable {
        private String propName;
        /**
         * propType is compared as an int; 0, its value until set, matches none of the four kinds.
         */
        private int propType;
        private int required;
        private List<ItemPropertiesOption> itemPropertiesOption;
        /** text shown for the value entered */
        private String itemUploadStr;
        /** value sent (option value), may differ from the text */
        private String itemUploadData;
        /** 0 unique, 1 first of same-named properties of sub items, 2 a later duplicate */
        private int identicalType;
        /** for a first occurrence: the later duplicates, given the same value */
        private transient HashMap<FupCommitInfoItemBean, ItemProperties> identicalMap;

        public String getPropName() {
            return propName;
        }

        public void setPropName(String propName) {
            this.propName = propName;
        }

        public int getPropType() {
            return propType;
        }

        public void setPropType(int propType) {
            this.propType = propType;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public List<ItemPropertiesOption> getItemPropertiesOption() {
            return itemPropertiesOption;
        }

        public void setItemPropertiesOption(List<ItemPropertiesOption> itemPropertiesOption) {
            this.itemPropertiesOption = itemPropertiesOption;
        }

        public String getItemUploadStr() {
            return itemUploadStr;
        }

        public void setItemUploadStr(String itemUploadStr) {
            this.itemUploadStr = itemUploadStr;
        }

        public String getItemUploadData() {
            return itemUploadData;
        }

        /**
         * Independent of itemUploadStr: setting one leaves the other as it was, so a choice sets
         * both, the option value here and its text there.
         */
        public void setItemUploadData(String itemUploadData) {
            this.itemUploadData = itemUploadData;
        }

        /**
         * An unset property reads 0, the value that marks it unique.
         */
        public int getIdenticalType() {
            return identicalType;
        }

        public void setIdenticalType(int identicalType) {
            this.identicalType = identicalType;
        }

        /**
         * Because the field is transient, Java serialization skips it: a bean written and read
         * back returns null here, and the links to duplicates have to be built again. Keys are
         * FupCommitInfoItemBean objects, which keep Object's equals and hashCode, so a lookup
         * matches only the same instance, not an equal copy.
         */
        public HashMap<FupCommitInfoItemBean, ItemProperties> getIdenticalMap() {
            return identicalMap;
        }

        public void setIdenticalMap(HashMap<FupCommitInfoItemBean, ItemProperties> identicalMap) {
            this.identicalMap = identicalMap;
        }

        /**
         * One choice of a property: the same fields and accessors as {@link ItemDictOption}.
         */
        public static class ItemPropertiesOption extends ItemDictOption implements Serializable {
        }
    }
}
