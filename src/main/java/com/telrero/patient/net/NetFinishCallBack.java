/*
 * Callback receiving an int flag and a result of type T.
 */
package com.telrero.patient.net;

public interface NetFinishCallBack<T> {
    void callBack(int flag, T ret);
}
