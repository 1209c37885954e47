package com.app.quaner.bean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * A member's route to the meet point on the live map: its points and overlay, the distance left
 * in metres and the time left in seconds. pianLi marks a route that no longer fits the member's
 * position.
 */
public class MyLine {
    private MapPostionBean bean;
    private OverlayManager routeOverlay;
    private List<LatLng> points;
    private int distance;
    private int duration;
    private boolean arrive;
    private boolean pianLi;

    public MapPostionBean getBean() {
        return bean;
    }

    public void setBean(MapPostionBean bean) {
        this.bean = bean;
    }

    public OverlayManager getRouteOverlay() {
        return routeOverlay;
    }

    public void setRouteOverlay(OverlayManager routeOverlay) {
        this.routeOverlay = routeOverlay;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }

    public boolean isPianLi() {
        return pianLi;
    }

    public void setPianLi(boolean pianLi) {
        this.pianLi = pianLi;
    }
}
