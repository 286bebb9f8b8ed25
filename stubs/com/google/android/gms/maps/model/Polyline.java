// Stand-in for Google Maps' Polyline (play-services-maps is not in the build): a line that the
// stand-in GoogleMap keeps until remove(); the map view draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<?> map;
    private List<LatLng> points;
    private final int color;
    private final float width;
    private final List<PatternItem> pattern;
    private boolean visible;

    /** Made by the stand-in GoogleMap, which keeps its shapes in {@code map}. */
    public Polyline(PolylineOptions options, Collection<?> map) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        pattern = options.getPattern();
        visible = options.isVisible();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public int getColor() { return color; }
    public float getWidth() { return width; }
    public List<PatternItem> getPattern() { return pattern; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void remove() {
        map.remove(this);
    }
}
