/*
 * Describes a reply whose data object bundles five lists: areas, levels, titles, majors and
 * pharmacists. The first four share one shape, an id string paired with a name string, each in its
 * own nested class so the accessor names differ (areaId/areaName, levelId/levelName and so on).
 * Values are only held and returned; no method filters, sorts or links one list to another.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getPharmacistList: the filter dictionaries of the consulting screen.
 */
public class MedicineConsultingBean {

    /**
     * Unlike the string ids below, code is an int and reads as 0 if never set.
     */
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
         * Each of these five lists is independent and may be null when not set, so a caller must
         * check each one on its own.
         */
        private List<AreasBean> areas;
        private List<LevelsBean> levels;
        private List<TitlesBean> titles;
        private List<MajorsBean> majors;
        /**
         * Its element type declares no fields, so entries carry nothing readable through this
         * class beyond their count and order.
         */
        private List<PharmacistsBean> pharmacists;

        public List<AreasBean> getAreas() {
            return areas;
        }

        public void setAreas(List<AreasBean> areas) {
            this.areas = areas;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        public List<TitlesBean> getTitles() {
            return titles;
        }

        public void setTitles(List<TitlesBean> titles) {
            this.titles = titles;
        }

        public List<MajorsBean> getMajors() {
            return majors;
        }

        public void setMajors(List<MajorsBean> majors) {
            this.majors = majors;
        }

        public List<PharmacistsBean> getPharmacists() {
            return pharmacists;
        }

        public void setPharmacists(List<PharmacistsBean> pharmacists) {
            this.pharmacists = pharmacists;
        }

        public static class AreasBean {

            /**
             * Id and name are both strings; an unset id is null, not 0, and the same holds for the
             * level, title and major entries below.
             */
            private String areaId;
            private String areaName;

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }

        public static class LevelsBean {

            /**
             * Same id-and-name pattern as AreasBean, kept as a separate class so its accessors
             * carry the level prefix.
             */
            private String levelId;
            private String levelName;

            public String getLevelId() {
                return levelId;
            }

            public void setLevelId(String levelId) {
                this.levelId = levelId;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }
        }

        public static class TitlesBean {

            /**
             * Again an id and a name, here under titleId and titleName.
             */
            private String titleId;
            private String titleName;

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public String getTitleName() {
                return titleName;
            }

            public void setTitleName(String titleName) {
                this.titleName = titleName;
            }
        }

        public static class MajorsBean {

            /**
             * Last of the four id-and-name shapes; majorId and majorName follow the same
             * null-when-unset rule.
             */
            private String majorId;
            private String majorName;

            public String getMajorId() {
                return majorId;
            }

            public void setMajorId(String majorId) {
                this.majorId = majorId;
            }

            public String getMajorName() {
                return majorName;
            }

            public void setMajorName(String majorName) {
                this.majorName = majorName;
            }
        }

        /**
         * Kept by the screen as a list; none of its fields are read.
         */
        public static class PharmacistsBean {
        }
    }
}
