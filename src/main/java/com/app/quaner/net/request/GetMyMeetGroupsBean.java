package com.app.quaner.net.request;

/** Asks for the meets of the user's groups; it carries nothing. */
public class GetMyMeetGroupsBean {
}
