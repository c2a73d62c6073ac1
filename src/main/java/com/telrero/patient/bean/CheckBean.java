/*
 * Wraps the check-project dictionary reply: the BaseBean-style envelope, a data object, and inside
 * that the list of CheckProjectBean items. Every level implements Serializable, so the whole reply
 * or any part of it can be put in an Intent extra or a Bundle. Adding a field here whose type is
 * not Serializable would make that write fail at run time.
 */
package com.telrero.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getCheckInfo: the dictionary of check projects (name, code, result unit).
 */
public class CheckBean implements Serializable {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null when the reply carries no data, and then the project list cannot be reached through it.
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

    /**
     * Declared Serializable on its own, because a static nested class does not inherit that from
     * its enclosing class.
     */
    public static class DataBean implements Serializable {

        /**
         * The dictionary items in reply order; null when the key is missing.
         */
        private List<CheckProjectBean> checkProject;

        public List<CheckProjectBean> getCheckProject() {
            return checkProject;
        }

        public void setCheckProject(List<CheckProjectBean> checkProject) {
            this.checkProject = checkProject;
        }

        /**
         * One check item. The lists of these are passed between screens in Intent extras, hence Serializable.
         * For a recorded check, referScope holds the result text and updateTime the check date.
         */
        public static class CheckProjectBean implements Serializable {

            /**
             * All values here are Strings, including the dates, so comparing or sorting them needs
             * parsing first.
             */
            private String projectName;
            private String projectCode;
            private String resultUnit;
            /**
             * Plain text, so a numeric result such as 5.6 arrives as "5.6" and must be parsed
             * before any calculation.
             */
            private String referScope;
            private String updateTime;
            private String createTime;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getProjectCode() {
                return projectCode;
            }

            public void setProjectCode(String projectCode) {
                this.projectCode = projectCode;
            }

            public String getResultUnit() {
                return resultUnit;
            }

            public void setResultUnit(String resultUnit) {
                this.resultUnit = resultUnit;
            }

            public String getReferScope() {
                return referScope;
            }

            public void setReferScope(String referScope) {
                this.referScope = referScope;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
