// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.exceptions.HyphenateException).
package com.hyphenate.exceptions;

/** Error of a synchronous IM call, e.g. reading a message attribute that is not set. */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
