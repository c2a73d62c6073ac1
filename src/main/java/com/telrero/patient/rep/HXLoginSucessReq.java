/*
 * Carries chatId, equipmentCode, userId and an int userType in one request; each field is read and
 * written only through its plain getter and setter.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Reports a successful IM login with the device it happened on.
 */
public class HXLoginSucessReq implements Serializable {
    private String chatId;
    private String equipmentCode;
    private String userId;
    /**
     * Primitive int, so an unset userType reads as 0 rather than null.
     */
    private int userType;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
