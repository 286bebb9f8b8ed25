// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps is not in the build).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, width, height, padding, density) -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, padding, density) ->
                new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /**
     * The camera (north up, no tilt) at the highest zoom that shows the whole of bounds, padding
     * pixels inside each edge of the view. Like the real one it needs the map view laid out.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, viewPadding, density) -> {
            int spaceX = width - viewPadding[0] - viewPadding[2] - 2 * padding;
            int spaceY = height - viewPadding[1] - viewPadding[3] - 2 * padding;
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            double west = Projection.mercatorX(bounds.southwest.longitude);
            double east = Projection.mercatorX(bounds.northeast.longitude);
            if (east < west) east += 1.0;
            double north = Projection.mercatorY(bounds.northeast.latitude);
            double south = Projection.mercatorY(bounds.southwest.latitude);
            double unit = Projection.worldSize(0f, density);
            double zoomX = east > west ? Math.log(Math.max(spaceX, 1) / ((east - west) * unit)) / Math.log(2) : 21;
            double zoomY = south > north ? Math.log(Math.max(spaceY, 1) / ((south - north) * unit)) / Math.log(2) : 21;
            LatLng center = Projection.fromMercator((west + east) / 2, (north + south) / 2);
            return new CameraPosition(center, (float) Math.min(zoomX, zoomY), 0f, 0f);
        });
    }
}
