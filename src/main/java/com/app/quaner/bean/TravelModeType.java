package com.app.quaner.bean;

/** How a member travels to the meet point: "0" car, "1" bicycle, "2" on foot, "3" bus, "4" motorcycle. */
public enum TravelModeType {
    CAR("0"),
    BYCICLE("1"),
    WALK("2"),
    BUS("3"),
    MTC("4");

    private final String type;

    TravelModeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
