/*
 * Holds a response with a success flag, a code, a message and a payload of treatment goals and
 * alerts grouped per case. Each case entry (Impl) has a case type and code, plus its own goal and
 * alert lists of threshold entries. Each threshold entry gives an expression, a unit and a
 * message. getGoalByUnit and getWarnByUnit pick the entry for a unit from those lists, and return
 * a single-entry list's entry directly.
 */
package com.telrero.patient.fup.bean.back;

import java.util.ArrayList;
import java.util.List;

public class TreatGoalBean {

    public boolean success;
    public int code;
    public String message;
    /**
     * Stays null unless set, and so do the goal and alert lists inside it.
     */
    public Data data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Unlike the lists in Impl, these two have no default value and stay null until set.
         */
        private List<Impl> goal;
        private List<Impl> alert;

        public List<Impl> getGoal() {
            return goal;
        }

        public void setGoal(List<Impl> goal) {
            this.goal = goal;
        }

        public List<Impl> getAlert() {
            return alert;
        }

        public void setAlert(List<Impl> alert) {
            this.alert = alert;
        }


        public static class Impl {
            private int caseType;
            private String caseCode;
            /**
             * These start as empty lists, so the lookups return null instead of failing when
             * nothing was set. Passing null to setGoalList or setAlertList also makes the matching
             * lookup return null.
             */
            private List<GoalList> goalList = new ArrayList<>();
            private List<GoalList> alertList = new ArrayList<>();

            public int getCaseType() {
                return caseType;
            }

            public void setCaseType(int caseType) {
                this.caseType = caseType;
            }

            public String getCaseCode() {
                return caseCode;
            }

            public void setCaseCode(String caseCode) {
                this.caseCode = caseCode;
            }

            public List<GoalList> getAlertList() {
                return alertList;
            }

            public void setAlertList(List<GoalList> alertList) {
                this.alertList = alertList;
            }

            public List<GoalList> getGoalList() {
                return goalList;
            }

            public void setGoalList(List<GoalList> goalList) {
                this.goalList = goalList;
            }

            /**
             * Returns null for a null unit or for a null or empty goal list. A list with one entry
             * returns that entry whatever its unit, so one entry in "mg/dL" is also returned for
             * "mmol/L". With two or more entries, it returns the first entry whose unit equals
             * findUnit exactly, case-sensitive. Entries with a null unit never match, and no match
             * gives null.
             */
            public GoalList getGoalByUnit(String findUnit) {
                if (findUnit == null || goalList == null || goalList.size() <= 0) {
                    return null;
                }
                if (goalList.size() == 1) {
                    return goalList.get(0);
                }
                for (GoalList item : goalList) {
                    if (findUnit.equals(item.getUnit())) {
                        return item;
                    }
                }

                return null;
            }

            /**
             * Applies the same rules as getGoalByUnit to alertList. A null unit or a null or empty
             * list gives null, a single entry is returned whatever its unit, and otherwise it
             * returns the first exact unit match or null.
             */
            public GoalList getWarnByUnit(String findUnit) {
                if (findUnit == null || alertList == null || alertList.size() <= 0) {
                    return null;
                }
                if (alertList.size() == 1) {
                    return alertList.get(0);
                }
                for (GoalList item : alertList) {
                    if (findUnit.equals(item.getUnit())) {
                        return item;
                    }
                }
                return null;
            }

            /**
             * One threshold entry. expression and appMsg are only stored and returned here; only
             * unit is used in the lookups.
             */
            public static class GoalList {
                private String expression;
                private String unit;
                private String appMsg;

                public String getExpression() {
                    return expression;
                }

                public void setExpression(String expression) {
                    this.expression = expression;
                }

                public String getAppMsg() {
                    return appMsg;
                }

                public void setAppMsg(String appMsg) {
                    this.appMsg = appMsg;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }
            }
        }
    }
}
