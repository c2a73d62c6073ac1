// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.EMValueCallBack).
package com.hyphenate;

/** Result of an asynchronous IM operation that yields a value. */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
