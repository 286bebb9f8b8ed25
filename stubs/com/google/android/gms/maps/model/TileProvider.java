// Stand-in for Google Maps' TileProvider (play-services-maps is not in the build): gives the tile
// image at x, y and zoom; android-maps-utils' HeatmapTileProvider implements it.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
