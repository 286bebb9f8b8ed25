// Stand-in for Google Maps' Circle (play-services-maps is not in the build): a circle that the
// stand-in GoogleMap keeps until remove(); the map view draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<?> map;
    private LatLng center;
    private double radius;
    private final float strokeWidth;
    private final int strokeColor;
    private int fillColor;
    private boolean visible;

    /** Made by the stand-in GoogleMap, which keeps its shapes in {@code map}. */
    public Circle(CircleOptions options, Collection<?> map) {
        this.map = map;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        visible = options.isVisible();
    }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) { this.center = center; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public float getStrokeWidth() { return strokeWidth; }
    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void remove() {
        map.remove(this);
    }
}
