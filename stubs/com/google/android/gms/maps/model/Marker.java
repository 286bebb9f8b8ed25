// Stand-in for Google Maps' Marker (play-services-maps is not in the build): a marker that the
// stand-in GoogleMap keeps until remove(); the map view draws nothing, but a tap on the marker's
// image area fires the map's marker-click listener.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<?> map;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean flat;
    private boolean visible = true;

    /** Made by the stand-in GoogleMap, which keeps its shapes in {@code map}. */
    public Marker(MarkerOptions options, Collection<?> map) {
        this.map = map;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        flat = options.isFlat();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public boolean isFlat() { return flat; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void remove() {
        map.remove(this);
    }
}
