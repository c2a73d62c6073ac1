package com.telrero.patient;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the unread-message overview (ApiUrl.getMesUnRead): one entry per message kind with its
 * unread count.
 */
public class MainMesBean implements Serializable {
    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One message kind. type picks the screen a tap opens; count is the unread number as text.
     */
    public static class DataBean implements Serializable {
        private String id;
        private int type;
        /** unread count, a numeric string */
        private String count;
        private String showtime;
        private String content;
        private String record_id;
        private String doctorId;
        /** push message id, used to clear its notification */
        private String msgId;
        /** list state: ticked in delete mode (not sent by the server) */
        private boolean select;
        /** list state: delete mode shows the tick box (not sent by the server) */
        private boolean showSelect;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getShowtime() {
            return showtime;
        }

        public void setShowtime(String showtime) {
            this.showtime = showtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isShowSelect() {
            return showSelect;
        }

        public void setShowSelect(boolean showSelect) {
            this.showSelect = showSelect;
        }
    }
}
