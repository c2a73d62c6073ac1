package com.telrero.patient.bean;

/**
 * One row of a chat list (ChatAdapter / AskAdapter).
 * type: 1 received, 2 sent by the patient, 4 the "history session" separator (expert consult).
 * fileType: "text", "image" or "voice". timestamp is in milliseconds; time is the label shown
 * above the row ("" hides it).
 */
public class MessageInfo {

    private int type;
    private String msgId;
    private String header;
    private String patientName;
    private String content;
    private String fileType;
    private String filepath;
    private String mimeType;
    private int voiceTime;
    private int sendState;
    private Long timestamp;
    private String time;
    private Object object;
    private String sessionId;
    private int sessionStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Voice length in milliseconds.
     */
    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /**
     * Send time in milliseconds; 0 when never set.
     */
    public Long getTimestamp() {
        return timestamp == null ? 0L : timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Extra payload of the row; a {@link Link} for link rows.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Expert consult session state of the message (the session the message belongs to).
     */
    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }
}
