/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the result callback of an
 * asynchronous chat call, called off the main thread.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
