// Stand-in for Google Maps' Polygon (play-services-maps is not in the build): an area that the
// stand-in GoogleMap keeps until remove(); the map view draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<?> map;
    private final List<LatLng> points;

    /** Made by the stand-in GoogleMap, which keeps its shapes in {@code map}. */
    public Polygon(PolygonOptions options, Collection<?> map) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public void remove() {
        map.remove(this);
    }
}
