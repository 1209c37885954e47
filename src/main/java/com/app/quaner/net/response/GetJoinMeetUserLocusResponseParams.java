/*
 * Binds ResponseParams to MeetUserLocusBean; the subclass keeps that type argument where
 * reflection can read it despite erasure.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

public class GetJoinMeetUserLocusResponseParams extends ResponseParams<MeetUserLocusBean> {
}
