/*
 * Serializable model of a response that carries drug dictionaries. A code, message and success
 * flag wrap a DataBean holding lists of dosage units, frequencies, usage entries and use-time
 * prefixes. Each list element type exposes only name through accessors, and its other fields have
 * no getters or setters in this class.
 */
package com.telrero.patient.bean;

import java.io.Serializable;
import java.util.List;

public class AddDrugOtherBean implements Serializable {

    private int code;
    private DataBean data;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    /**
     * These element classes are inner, not static. Each instance holds a reference to an enclosing
     * AddDrugOtherBean, so it can only be built through an outer instance, and serializing one
     * also serializes that outer object.
     */
    public class DrugTimeBean implements Serializable{

        private String name;
        private String code;
        /**
         * hId and id are boxed Long, so they stay null when absent instead of defaulting to 0.
         */
        private Long hId;
        private Long id;
        /**
         * isValid and type are primitive ints, so they read 0 when no value is set.
         */
        private int isValid;
        private String unit;

        private int  type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }


    /**
     * Only name is accessible. The remaining fields are carried but have no accessors here.
     */
    public class DrugWayBean implements Serializable{

        private String name;
        private String code;
        private String frequency;
        private String operator;
        private String remarks;
        private String spellNo;
        private String fiveNo;
        private Long hId;
        private Long id;
        private int isValid;
        private String opreateTime;
        private int orderNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Same fields as DosageUnitBean plus timePoint, and again only name has accessors.
     */
    public class FrequencyBean implements Serializable {

        private String name;
        private String code;
        private String frequency;
        private String fiveNo;
        private Long hId;
        private Long id;
        private int isValid;
        private String opreateTime;
        private String operator;
        private int orderNo;
        private String remarks;
        private String spellNo;
        private String timePoint;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Shares its field set with FrequencyBean, minus timePoint.
     */
    public class DosageUnitBean implements Serializable{

        private String name;
        private String code;
        private String frequency;
        private String fiveNo;
        private Long hId;
        private Long id;
        private int isValid;
        private String opreateTime;
        private String operator;
        private int orderNo;
        private String remarks;
        private String spellNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Payload of the response. Its list getters return null when a list was never set, because
     * none is initialised.
     */
    public class DataBean implements Serializable {
        /**
         * current, size and total have no accessors in this class. size and total are held as
         * strings, while current is an int.
         */
        private int current;
        private String size;
        private String total;
        private List<DosageUnitBean> dictDrugUnitList;
        private List<FrequencyBean> dictDrugFrequencyList;
        private List<DrugWayBean> dictDrugUsageList;
        private List<DrugTimeBean> useTimePrefixList;

        public List<DosageUnitBean> getDictDrugUnitList() {
            return dictDrugUnitList;
        }

        public void setDictDrugUnitList(List<DosageUnitBean> dictDrugUnitList) {
            this.dictDrugUnitList = dictDrugUnitList;
        }

        public List<FrequencyBean> getDictDrugFrequencyList() {
            return dictDrugFrequencyList;
        }

        public void setDictDrugFrequencyList(List<FrequencyBean> dictDrugFrequencyList) {
            this.dictDrugFrequencyList = dictDrugFrequencyList;
        }

        public List<DrugWayBean> getDictDrugUsageList() {
            return dictDrugUsageList;
        }

        public void setDictDrugUsageList(List<DrugWayBean> dictDrugUsageList) {
            this.dictDrugUsageList = dictDrugUsageList;
        }

        public List<DrugTimeBean> getUseTimePrefixList() {
            return useTimePrefixList;
        }

        public void setUseTimePrefixList(List<DrugTimeBean> useTimePrefixList) {
            this.useTimePrefixList = useTimePrefixList;
        }
    }

}
