/*
 * Plain holder for one location fix, filled through the setters; lat and lng stay 0 and city stays
 * null until they are set.
 */
package com.vallerel.location;

/**
 * 一次定位的结果：经纬度和所在城市(定位引擎给不出城市时为 null)
 */
public class XqmLocationData {

    private double lat;
    private double lng;
    private String city;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getCity() {
        return city;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
