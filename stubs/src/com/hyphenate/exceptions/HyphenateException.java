/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): a failed chat call.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
