/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): a video attachment with its
 * thumbnail picture and length in seconds.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    String thumbnailUrl = "";
    String localThumb = "";
    int duration;

    EMVideoMessageBody() {
    }

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration, long fileLength) {
        super(new File(videoPath));
        this.localThumb = thumbPath == null ? "" : thumbPath;
        this.duration = duration;
        this.fileLength = fileLength;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("thumbnailUrl", thumbnailUrl);
        json.addProperty("duration", duration);
        return json;
    }

    @Override
    public String toString() {
        return "[视频]";
    }
}
