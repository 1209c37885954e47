/*
 * Carries one request between threads: the pusher fills the code and params, the runner fills the
 * return params and outcome fields, and the listener reads them once the run ends.
 */
package com.app.quaner.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a request code: the params it was pushed with, and what its runner hands back. Return
 * param 0 is the parsed answer; the extra push params follow it as 1, 2, ….
 */
public class Event {

    private final int eventCode;
    private final Object[] params;
    private final List<Object> returnParams = new ArrayList<>();
    /**
     * Starts false, so a run that never sets it reads as failed.
     */
    private boolean success;
    private String failMessage;
    private Exception failException;
    private String errorCode;

    public Event(int eventCode, Object[] params) {
        this.eventCode = eventCode;
        // A null params array becomes empty, so the count is 0 and each lookup returns null.
        this.params = params == null ? new Object[0] : params;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getParamAtIndex(int index) {
        // An index past the end yields null instead of throwing.
        return index < params.length ? params[index] : null;
    }

    public int getParamsCount() {
        return params.length;
    }

    public void addReturnParam(Object param) {
        returnParams.add(param);
    }

    public Object getReturnParamAtIndex(int index) {
        // runEvent adds a null at index 0 when the runner returned nothing, so index 0 is present
        // after a run.
        return index < returnParams.size() ? returnParams.get(index) : null;
    }

    public int getReturnParamsCount() {
        return returnParams.size();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public Exception getFailException() {
        return failException;
    }

    public void setFailException(Exception failException) {
        this.failException = failException;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
