/*
 * Holds a nearby circle entry reduced to an id and a portrait URL.
 */
package com.app.quaner.net.response;

public class GetNearlyCircleResponseBean {
    private String id;
    private String portraitUrl;

    public String getId() {
        return id;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
