/* Stand-in for the AMap map SDK (not served): a line through points, with its width and colour. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained setters collect a line's points, width, colour and gradient flag; getPoints returns the
 * live list itself.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private int color = 0xFF000000;
    private boolean gradient;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng p : latLngs) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions useGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isUseGradient() {
        return gradient;
    }
}
