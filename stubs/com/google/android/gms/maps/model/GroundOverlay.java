// Stand-in for Google Maps' GroundOverlay (play-services-maps is not in the build): an image laid
// on the map that the stand-in GoogleMap keeps until remove(); the map view draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class GroundOverlay {
    private final Collection<?> map;
    private final BitmapDescriptor image;
    private final LatLngBounds bounds;

    /** Made by the stand-in GoogleMap, which keeps its shapes in {@code map}. */
    public GroundOverlay(GroundOverlayOptions options, Collection<?> map) {
        this.map = map;
        image = options.getImage();
        bounds = options.getBounds();
    }

    public BitmapDescriptor getImage() { return image; }
    public LatLngBounds getBounds() { return bounds; }

    public void remove() {
        map.remove(this);
    }
}
