/*
 * Holds the upload reply three levels deep: the wrapper's data holds a DataBean, whose picture
 * holds the PictureBean with the names and the path. There is no success field, so only code and
 * message report the outcome. Accessors only store and return.
 */
package com.telrero.patient.bean;

/**
 * Reply of /imageT/uploadFile: the stored picture.
 */
public class ImageBean {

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
         * Null until set, as is data above it, so reading a path needs two null checks: first
         * getData(), then getPicture().
         */
        private PictureBean picture;

        public PictureBean getPicture() {
            return picture;
        }

        public void setPicture(PictureBean picture) {
            this.picture = picture;
        }

        /**
         * pictureName is the stored name sent back when saving; picturePath is the path to show.
         */
        public static class PictureBean {

            private String pictureName;
            private String picturePath;
            /**
             * originalName is a third string kept beside pictureName and picturePath; nothing here
             * links or checks the three.
             */
            private String originalName;

            public String getPictureName() {
                return pictureName;
            }

            public void setPictureName(String pictureName) {
                this.pictureName = pictureName;
            }

            public String getPicturePath() {
                return picturePath;
            }

            public void setPicturePath(String picturePath) {
                this.picturePath = picturePath;
            }

            public String getOriginalName() {
                return originalName;
            }

            public void setOriginalName(String originalName) {
                this.originalName = originalName;
            }
        }
    }
}
