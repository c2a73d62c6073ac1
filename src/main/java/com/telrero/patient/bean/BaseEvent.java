package com.telrero.patient.bean;

/**
 * EventBus event shared by the screens: code says what happened (for example 1061 login finished,
 * 1069 user info refreshed, 1077 WeChat pay result) and data carries the payload of that code, if
 * any. position is the list row the event concerns, for events about one row of a list.
 *
 * @param <T> type of the payload
 */
public class BaseEvent<T> {

    private int code;
    private T data;
    private int position;

    public BaseEvent(int code) {
        this.code = code;
    }

    public BaseEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
