package com.telrero.patient.bean;

import android.text.TextUtils;

import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.DateUtil;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Reply of queryExpertConsultRecordInfosByPatientIdAndDoctorId: the consult header (recordInfo)
 * and one page of consult messages (contents). AskActivity turns each message into a chat row
 * with {@link #netData2Ui(Data.Contents)}.
 */
public class QueryExpertConsultRecordBean {

    private int code;
    private String message;
    private Data data;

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

    /**
     * Builds the chat row for one consult message.
     * msgType 1 text, 2 picture, 3 voice (the values AskActivity saves with); the content of a
     * picture or voice message is the uploaded file's path. source 2 marks a message written by
     * the patient app (AskActivity.saveChatRecord sends source 2), shown on the right (type 2);
     * anything else came from the doctor (type 1).
     * Returns null for a null record, a text message with empty content, or an unknown msgType.
     */
    public static MessageInfo netData2Ui(Data.Contents contents) {
        if (contents == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        int type = contents.getSource() == 2 ? 2 : 1;
        long timestamp = parseTime(contents.getCreateTime());
        String content = contents.getContent();
        switch (contents.getMsgType()) {
            case 1:
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
                info.setFileType("text");
                info.setContent(content);
                info.setSendState(5);
                break;
            case 2:
                info.setFileType("image");
                info.setFilepath(CommonUtil.getRealImageUrl(content));
                break;
            case 3:
                int voiceTime = 0;
                // extraParameter is JSON with "voiceTime" in seconds, e.g. {"voiceTime":7}.
                String extra = contents.getExtraParameter();
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        voiceTime = new JSONObject(extra).optInt("voiceTime", 0);
                    } catch (Exception ignore) {
                    }
                }
                info.setFileType("voice");
                info.setFilepath(CommonUtil.getRealImageUrl(content));
                info.setVoiceTime(voiceTime * 1000);
                break;
            default:
                return null;
        }
        info.setMsgId(contents.getId());
        info.setType(type);
        info.setHeader(CommonUtil.getRealImageUrl(contents.getSendUserPhoto()));
        info.setPatientName(contents.getSendUserName());
        info.setSessionId(contents.getSessionId());
        info.setSessionStatus(contents.getSessionStatus());
        info.setTimestamp(timestamp);
        info.setTime(DateUtil.getNewChatTime(timestamp));
        return info;
    }

    /**
     * createTime may be epoch seconds, epoch milliseconds or "yyyy-MM-dd HH:mm:ss"; returns
     * milliseconds, or 0 when it cannot be read.
     */
    private static long parseTime(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return 0L;
        }
        String s = createTime.trim();
        try {
            long value = Long.parseLong(s);
            // Ten digits or fewer are seconds (until the year 2286).
            return value < 100000000000L ? value * 1000 : value;
        } catch (NumberFormatException ignore) {
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s).getTime();
            } catch (ParseException ignore) {
            }
        }
        return 0L;
    }

    public static class Data {

        private RecordInfo recordInfo;
        private List<Contents> contents;

        public RecordInfo getRecordInfo() {
            return recordInfo;
        }

        public void setRecordInfo(RecordInfo recordInfo) {
            this.recordInfo = recordInfo;
        }

        public List<Contents> getContents() {
            return contents;
        }

        public void setContents(List<Contents> contents) {
            this.contents = contents;
        }

        /**
         * Header of the consult: the notice shown on top and the doctor's name for the title.
         */
        public static class RecordInfo {

            private String notice;
            private String targetName;

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getTargetName() {
                return targetName;
            }

            public void setTargetName(String targetName) {
                this.targetName = targetName;
            }
        }

        /**
         * One consult message. Travels as the payload of AskActivity's load events.
         */
        public static class Contents {

            private String id;
            private String sessionId;
            private int sessionStatus;
            private int msgType;
            private int source;
            private String content;
            private String extraParameter;
            private String sendUserName;
            private String sendUserPhoto;
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSessionId() {
                return sessionId;
            }

            public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
            }

            public int getSessionStatus() {
                return sessionStatus;
            }

            public void setSessionStatus(int sessionStatus) {
                this.sessionStatus = sessionStatus;
            }

            public int getMsgType() {
                return msgType;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }

            public int getSource() {
                return source;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getExtraParameter() {
                return extraParameter;
            }

            public void setExtraParameter(String extraParameter) {
                this.extraParameter = extraParameter;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }

            public String getSendUserPhoto() {
                return sendUserPhoto;
            }

            public void setSendUserPhoto(String sendUserPhoto) {
                this.sendUserPhoto = sendUserPhoto;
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
