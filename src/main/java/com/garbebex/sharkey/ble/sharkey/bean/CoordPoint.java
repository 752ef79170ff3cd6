/*
 * Value object for one track sample: two float coordinates, a heart rate and a status code, set
 * once in the constructor and read back through getters, with no setters. Serializable, so Java
 * serialization can write it whole.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import java.io.Serializable;

/**
 * One point of a sport track: position, heart rate and motion state.
 */
public class CoordPoint implements Serializable {
    /**
     * Fixed version id, so saved points stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private float longitude;
    private float latitude;
    private int heartrate;
    private int status;

    public CoordPoint(float longitude, float latitude, int heartrate, int status) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.heartrate = heartrate;
        this.status = status;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public int getStatus() {
        return status;
    }
}
