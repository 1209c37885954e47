/*
 * Stand-in for xUtils 2 (not served by any registry): the outcome of a finished download.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** What was fetched: for a download, the file written. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
