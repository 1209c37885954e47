/*
 * Part of the stand-in for Baidu's search server (not to be had): the places it knows, read once
 * from the data file poi.json on the class path (stubs/data/poi.json: a JSON list of
 * {uid, name, address, city, lat, lng}, gcj02 coordinates). Not an SDK class.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiData {

    /** How far around a point the places of a reverse geocoding reach, in metres. */
    private static final double NEARBY = 1000;

    private static List<PoiInfo> places;

    private static final class Entry {
        String uid;
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }

    private static synchronized List<PoiInfo> places() {
        if (places == null) {
            List<PoiInfo> list = new ArrayList<>();
            try (Reader reader = new InputStreamReader(PoiData.class.getResourceAsStream("/poi.json"), StandardCharsets.UTF_8)) {
                for (Entry entry : new Gson().fromJson(reader, Entry[].class)) {
                    list.add(info(entry.uid, entry.name, entry.address, entry.city, new LatLng(entry.lat, entry.lng)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("poi.json is missing from the class path", e);
            }
            places = list;
        }
        return places;
    }

    private static PoiInfo info(String uid, String name, String address, String city, LatLng location) {
        PoiInfo info = new PoiInfo();
        info.uid = uid;
        info.name = name;
        info.address = address;
        info.city = city;
        info.location = location;
        return info;
    }

    /** A copy, so the app may change what it gets. */
    private static PoiInfo copy(PoiInfo place) {
        return info(place.uid, place.name, place.address, place.city, place.location);
    }

    /**
     * The places whose name or address holds the keyword: those in the city first ("北京" and
     * "北京市" are the same city), then, unless cityLimit, the others. A null city means any.
     */
    public static List<PoiInfo> search(String city, String keyword, boolean cityLimit) {
        List<PoiInfo> inCity = new ArrayList<>();
        List<PoiInfo> others = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return inCity;
        }
        String word = keyword.trim();
        for (PoiInfo place : places()) {
            if (place.name.contains(word) || place.address.contains(word)) {
                if (city == null || cityName(city).equals(cityName(place.city))) {
                    inCity.add(copy(place));
                } else if (!cityLimit) {
                    others.add(copy(place));
                }
            }
        }
        inCity.addAll(others);
        return inCity;
    }

    private static String cityName(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** The places within NEARBY metres of the point, nearest first; at least the nearest one. */
    public static List<PoiInfo> around(LatLng point) {
        List<PoiInfo> sorted = new ArrayList<>(places());
        Collections.sort(sorted, Comparator.comparingDouble(place -> DistanceUtil.getDistance(point, place.location)));
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo place : sorted) {
            if (!near.isEmpty() && DistanceUtil.getDistance(point, place.location) > NEARBY) {
                break;
            }
            near.add(copy(place));
        }
        return near;
    }
}
