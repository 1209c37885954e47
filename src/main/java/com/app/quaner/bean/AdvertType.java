package com.app.quaner.bean;

/** Where an advert shows: "1" the look tab. */
public enum AdvertType {
    KANKAN("1");

    private final String type;

    AdvertType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
