/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): a picture attachment.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

import java.io.File;

/**
 * Picture attachment body whose JSON form adds thumbnailUrl to the inherited file fields.
 */
public class EMImageMessageBody extends EMFileMessageBody {

    String thumbnailUrl = "";

    EMImageMessageBody() {
    }

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    EMImageMessageBody thumbnail(String url) {
        thumbnailUrl = url;
        return this;
    }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("thumbnailUrl", thumbnailUrl);
        return json;
    }

    @Override
    public String toString() {
        return "[图片]";
    }
}
