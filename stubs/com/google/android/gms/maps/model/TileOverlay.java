// Stand-in for Google Maps' TileOverlay (play-services-maps is not in the build): a layer of tiles
// from a TileProvider that the stand-in GoogleMap keeps until remove(); the map view draws
// nothing, the tiles are there for whoever asks the provider.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {
    private final Collection<?> map;
    private final TileProvider tileProvider;

    /** Made by the stand-in GoogleMap, which keeps its shapes in {@code map}. */
    public TileOverlay(TileOverlayOptions options, Collection<?> map) {
        this.map = map;
        tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() { return tileProvider; }

    public void remove() {
        map.remove(this);
    }
}
