/*
 * Holds a latitude and a longitude as strings that are fixed at construction and read back
 * unchanged through the getters.
 */
package com.sysaren.linkme.lib.location.entity;

public class Location {

    private final String latitude;
    private final String longitude;

    public Location(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
