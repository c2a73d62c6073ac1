/*
 * Holds the extension data of one chat message: two reminder values kept as strings and a nested
 * EmApnsExtBean with a push name and push content. Accessor names keep the underscores of the
 * payload keys, such as getEm_apns_ext.
 */
package com.telrero.patient.bean;

public class ImMessage {


    /**
     * typeRemind : 0
     * msgRemind : 1
     * em_apns_ext : {"em_push_name":"聊天室","em_push_content":"聊天室：聊天室"}
     */

    private String typeRemind;
    /**
     * The sample shows numbers, but both reminder fields are strings, so compare them with string
     * values, not ints.
     */
    private String msgRemind;
    /**
     * Null until setEm_apns_ext is called; the nested bean is stored by reference, not copied.
     */
    private EmApnsExtBean em_apns_ext;

    public String getTypeRemind() {
        return typeRemind;
    }

    public void setTypeRemind(String typeRemind) {
        this.typeRemind = typeRemind;
    }

    public String getMsgRemind() {
        return msgRemind;
    }

    public void setMsgRemind(String msgRemind) {
        this.msgRemind = msgRemind;
    }

    public EmApnsExtBean getEm_apns_ext() {
        return em_apns_ext;
    }

    public void setEm_apns_ext(EmApnsExtBean em_apns_ext) {
        this.em_apns_ext = em_apns_ext;
    }

    public static class EmApnsExtBean {
        /**
         * em_push_name : 聊天室
         * em_push_content : 聊天室：聊天室
         */

        private String em_push_name;
        private String em_push_content;

        public String getEm_push_name() {
            return em_push_name;
        }

        public void setEm_push_name(String em_push_name) {
            this.em_push_name = em_push_name;
        }

        public String getEm_push_content() {
            return em_push_content;
        }

        public void setEm_push_content(String em_push_content) {
            this.em_push_content = em_push_content;
        }
    }
}
