/*
 * Holds the use-guide reply as a three-level tree. The wrapper's DataBean splits drugs into an
 * inhalant list and an injection list, each TypeDataItem names one drug and lists its EduList
 * articles, and each EduList gives an oid and a title. Accessors only store and return. The list
 * getters hand back the stored list objects themselves, so changes made through them show in the
 * bean.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getUseGuide: inhalant and injection drugs with their education articles.
 */
public class GetUseGuideBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null until setData runs, so both drug lists are unreachable until then.
     */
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
         * Both lists start null and are set independently, so either can be null or empty while
         * the other is filled; walk each one on its own.
         */
        private List<TypeDataItem> inhalant;
        private List<TypeDataItem> injection;

        public List<TypeDataItem> getInhalant() {
            return inhalant;
        }

        public void setInhalant(List<TypeDataItem> inhalant) {
            this.inhalant = inhalant;
        }

        public List<TypeDataItem> getInjection() {
            return injection;
        }

        public void setInjection(List<TypeDataItem> injection) {
            this.injection = injection;
        }

        /**
         * One drug with its education articles.
         */
        public static class TypeDataItem {

            private String drugName;
            /**
             * A drug's articles, null until set; their order is the order of the list passed to
             * setEduList.
             */
            private List<EduList> eduList;

            public String getDrugName() {
                return drugName;
            }

            public void setDrugName(String drugName) {
                this.drugName = drugName;
            }

            public List<EduList> getEduList() {
                return eduList;
            }

            public void setEduList(List<EduList> eduList) {
                this.eduList = eduList;
            }

            /**
             * One education article: oid is its id for KnowH5Activity.
             */
            public static class EduList {

                /**
                 * An int, so it reads 0 until setOid runs, even if eduTitle is already set.
                 */
                private int oid;
                private String eduTitle;

                public int getOid() {
                    return oid;
                }

                public void setOid(int oid) {
                    this.oid = oid;
                }

                public String getEduTitle() {
                    return eduTitle;
                }

                public void setEduTitle(String eduTitle) {
                    this.eduTitle = eduTitle;
                }
            }
        }
    }
}
