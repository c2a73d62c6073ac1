/*
 * Carries one chat message to be stored: its content with a content type code, its creation time,
 * a message type code, and the sender and receiver user codes. The fields are plain values with no
 * checks.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Stores one IM chat message on the server.
 */
public class SaveChatRecordReq implements Serializable {
    private String content;
    /**
     * contentType and mesType are ints, so both are sent as 0 when a caller leaves them unset.
     */
    private int contentType;
    /**
     * A String with no format set here, so the caller must supply the time text in whatever form
     * the server reads.
     */
    private String createTime;
    private int mesType;
    private String receiveUserCode;
    private String sendUserCode;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMesType() {
        return mesType;
    }

    public void setMesType(int mesType) {
        this.mesType = mesType;
    }

    public String getReceiveUserCode() {
        return receiveUserCode;
    }

    public void setReceiveUserCode(String receiveUserCode) {
        this.receiveUserCode = receiveUserCode;
    }

    public String getSendUserCode() {
        return sendUserCode;
    }

    public void setSendUserCode(String sendUserCode) {
        this.sendUserCode = sendUserCode;
    }
}
