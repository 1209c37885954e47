package com.app.quaner.net.request;

import com.app.quaner.bean.BaseBean;

import java.util.List;

/** A new circle post; the settings screen hands back its settings and status in one. */
public class CircleSetInfoBean extends BaseBean {
    /** Base64 of the text. */
    private String description;
    private List<String> resources;
    private String videos;
    private String lat;
    private String lng;
    private String address;
    /** The mobiles of the users that status names. */
    private List<String> settings;
    /** Who sees the post. */
    private String status;

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getResources() {
        return resources;
    }

    public void setResources(List<String> resources) {
        this.resources = resources;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getSettings() {
        return settings;
    }

    public void setSettings(List<String> settings) {
        this.settings = settings;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
