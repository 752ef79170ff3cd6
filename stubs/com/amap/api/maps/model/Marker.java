/* Stand-in for the AMap map SDK (not served): a marker placed on an AMap. */
package com.amap.api.maps.model;

/**
 * Visibility here comes only from the options, unlike AMap's Marker, which also has setVisible.
 */
public class Marker {
    private final MarkerOptions options;
    private float rotateAngle;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon(int frame) {
        return options.icons.isEmpty() ? null : options.icons.get(frame / options.period % options.icons.size());
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
