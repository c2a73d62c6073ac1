/*
 * Holds the test-catalogue reply as a tree. DataBean lists TestProjectBean groups, each with a
 * name and a detail list of DetailBean items that give a project name, code and unit. There is no
 * success field, and accessors only store and return, so every list and field starts null.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getTestInfo: test contents and the items of each.
 */
public class InspectionBean {

    private int code;
    private String message;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set. Each group's detail list is separate and may itself be null or empty, so
         * nested loops must check both levels.
         */
        private List<TestProjectBean> testProject;

        public List<TestProjectBean> getTestProject() {
            return testProject;
        }

        public void setTestProject(List<TestProjectBean> testProject) {
            this.testProject = testProject;
        }

        public static class TestProjectBean {

            /**
             * The group's name is a single string; its items can be reached only through
             * getDetail.
             */
            private String name;
            private List<DetailBean> detail;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            public void setDetail(List<DetailBean> detail) {
                this.detail = detail;
            }

            public static class DetailBean {

                private String projectName;
                /**
                 * projectCode is a String. This item holds only a name, a code and a unit, with no
                 * result field.
                 */
                private String projectCode;
                private String resultUnit;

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
            }
        }
    }
}
