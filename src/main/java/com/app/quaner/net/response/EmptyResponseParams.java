package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** An answer whose info nobody reads. */
public class EmptyResponseParams extends ResponseParams<Object> {
}
