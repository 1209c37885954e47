package com.app.quaner.net;

import java.util.List;

/**
 * The server's answer to one request, parsed from JSON: success, message, errorCode (for example
 * "512" on a wrong password), the request's invoker echoed back, and info, the list each response
 * class types.
 */
public class ResponseParams<T> {

    private boolean success;
    private String message;
    private String errorCode;
    private String invoker;
    private List<T> info;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getInvoker() {
        return invoker;
    }

    public List<T> getInfo() {
        return info;
    }
}
