package com.app.quaner.net.request;

/** Asks for the app's settings; it carries nothing. */
public class GetConfigBean {
}
