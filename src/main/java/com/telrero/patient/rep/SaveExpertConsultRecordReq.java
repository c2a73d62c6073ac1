/*
 * Carries one consultation message to store: its content and message type, a source code, the
 * sender and receiver ids, and optional extra JSON. The class holds these values through accessors
 * and checks none of them.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Stores one consultation message.
 */
public class SaveExpertConsultRecordReq implements Serializable {
    private String content;
    /**
     * msgType and source are ints, so both are sent as 0 when left unset.
     */
    private int msgType;
    private int source;
    private String receiveId;
    private String sendId;
    /** extra JSON of the message, may be empty */
    private String extraParameter;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getExtraParameter() {
        return extraParameter;
    }

    public void setExtraParameter(String extraParameter) {
        this.extraParameter = extraParameter;
    }
}
