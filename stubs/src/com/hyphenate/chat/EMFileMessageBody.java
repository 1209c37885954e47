/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): an attachment. The local path is
 * the sender's own file, or for a received one where downloadAttachment puts it.
 */
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    String localUrl = "";
    String remoteUrl = "";
    String fileName = "";
    long fileLength;

    EMFileMessageBody() {
    }

    EMFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
        fileLength = file.length();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** The local file as a Uri; null when the attachment has no local place. */
    public Uri getLocalUri() {
        return localUrl.isEmpty() ? null : Uri.fromFile(new File(localUrl));
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** The chat server serves attachments without a share secret. */
    public String getSecret() {
        return "";
    }

    public String getFileName() {
        return fileName;
    }

    EMFileMessageBody fill(JsonObject json) {
        remoteUrl = text(json, "remoteUrl");
        fileName = text(json, "fileName");
        fileLength = json.has("fileLength") ? json.get("fileLength").getAsLong() : 0;
        return this;
    }

    @Override
    JsonObject toJson() {
        return ChatLink.request("remoteUrl", remoteUrl, "fileName", fileName, "fileLength", fileLength);
    }
}
