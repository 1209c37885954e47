/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the error codes the app reads.
 */
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int USER_AUTHENTICATION_FAILED = 3;
    public static final int USER_NOT_LOGIN = 4;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 5;
    public static final int USER_REMOVED = 6;
}
