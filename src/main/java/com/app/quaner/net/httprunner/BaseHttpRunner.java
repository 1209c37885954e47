package com.app.quaner.net.httprunner;

import com.app.quaner.net.ApacheHttpUtils;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.RequestParams;
import com.app.quaner.net.ResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

/**
 * What every runner shares: it posts the request given as the push's first param, parses the
 * answer into the runner's response class (return param 0) and sets success, message, error code
 * and exception on the event. A business error's exception carries the server's message.
 */
public class BaseHttpRunner implements EventManager.EventRunner {

    private static final Gson gson = new Gson();

    private final Class<? extends ResponseParams> responseClass;

    public BaseHttpRunner(Class<? extends ResponseParams> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public void onEventRun(Event event) throws Exception {
        String body = send(event.getParamAtIndex(0));
        if (CommonUtils.isEmpty(body)) {
            event.setFailMessage("网络连接失败，请稍后重试");
            throw new IOException("网络连接失败，请稍后重试");
        }
        ResponseParams<?> response = gson.fromJson(body, responseClass);
        event.addReturnParam(response);
        event.setSuccess(response.isSuccess());
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            event.setFailMessage(response.getMessage());
            event.setErrorCode(response.getErrorCode());
            event.setFailException(new Exception(response.getMessage()));
        }
    }

    /** Posts the request; upload runners post a file path instead. */
    protected String send(Object request) {
        ArrayList<RequestParams> list = new ArrayList<>();
        list.add((RequestParams) request);
        return ApacheHttpUtils.doServicePost(list, true);
    }

    /** Called with a successful answer, before it is handed back. */
    protected void onSuccess(ResponseParams<?> response) {
    }
}
