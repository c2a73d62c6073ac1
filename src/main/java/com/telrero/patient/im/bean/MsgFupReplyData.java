package com.telrero.patient.im.bean;

import java.io.Serializable;

/**
 * Payload of a follow-up reply message (the msgJson extra of MedicineSuggestedDetailsActivity).
 */
public class MsgFupReplyData implements Serializable {
    private String followUpId;

    public String getFollowUpId() {
        return followUpId;
    }

    public void setFollowUpId(String followUpId) {
        this.followUpId = followUpId;
    }
}
