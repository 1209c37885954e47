package com.app.quaner.net.request;

/** A request that carries nothing. */
public class EmptyInfoBean {
}
