/*
 * Gives a read-only view of a circle post as the server sends it. It holds the author's id,
 * nickname and portrait, the text, the time, the media, and the place with its position. It also
 * holds the post's evaluates and commends lists and a separate commend count.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.CommendsBean;
import com.app.quaner.bean.EvaluatesBean;

import java.util.List;

/** A circle post. */
public class CircleBean {
    private String id;
    private String userId;
    private String portraitUrl;
    private String nickName;
    /** Base64 of the text. */
    private String description;
    private String createDate;
    /**
     * Videos is one string, unlike the pictures; its format is not parsed here.
     */
    private String videos;
    /** The pictures as a JSON list, e.g. ["a.jpg","b.jpg"]. */
    private String resources;
    private String address;
    /**
     * Latitude and longitude stay strings and must be parsed before any numeric use.
     */
    private String lat;
    private String lng;
    /**
     * Neither list has an initializer, so each is null when never filled.
     */
    private List<EvaluatesBean> evaluates;
    private List<CommendsBean> commends;
    /**
     * The count is its own string and is not derived from commends.size(), so the two can differ.
     */
    private String commendCount;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getVideos() {
        return videos;
    }

    public String getResources() {
        return resources;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public List<EvaluatesBean> getEvaluates() {
        return evaluates;
    }

    public List<CommendsBean> getCommends() {
        return commends;
    }

    public String getCommendCount() {
        return commendCount;
    }
}
