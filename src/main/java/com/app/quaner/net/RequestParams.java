package com.app.quaner.net;

/**
 * One request as it goes to the server: a list of these is posted as JSON in the form field PACKET.
 * The wire names are the field names: action, info (the request bean), invoker, page, pageSize.
 */
public class RequestParams {

    private final String action;
    private final Object info;
    private final String invoker;
    private final int page;
    private final int pageSize;

    public RequestParams(String action, Object info, String invoker, int page, int pageSize) {
        this.action = action;
        this.info = info;
        this.invoker = invoker;
        this.page = page;
        this.pageSize = pageSize;
    }
}
