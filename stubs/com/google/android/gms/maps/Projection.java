// Stand-in for Google Maps' Projection (play-services-maps is not in the build): turns LatLng into
// pixels of the map view and back for one camera position, by Web-Mercator maths: a world of
// 256 dp * 2^zoom square, the camera target at the centre of the view less its padding, turned by
// the bearing. Tilt is left out (the stand-in map is seen from straight above).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        worldSize = worldSize(camera.zoom, density);
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    /** Size in pixels of the whole world at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** x of a longitude on a world of size 1 (0 at -180°, 1 at +180°). */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** y of a latitude on a world of size 1 (0 at the north edge, 1 at the south edge). */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromMercator(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360.0 - 180.0);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = (mercatorX(location.longitude) - mercatorX(camera.target.longitude)) * worldSize;
        double dy = (mercatorY(location.latitude) - mercatorY(camera.target.latitude)) * worldSize;
        // the shorter way round the world
        if (dx > worldSize / 2) dx -= worldSize;
        if (dx < -worldSize / 2) dx += worldSize;
        double bearing = Math.toRadians(camera.bearing);
        double cos = Math.cos(bearing);
        double sin = Math.sin(bearing);
        return new Point((int) Math.round(centerX + dx * cos + dy * sin),
                (int) Math.round(centerY - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - centerX;
        double sy = point.y - centerY;
        double bearing = Math.toRadians(camera.bearing);
        double cos = Math.cos(bearing);
        double sin = Math.sin(bearing);
        double x = mercatorX(camera.target.longitude) + (sx * cos - sy * sin) / worldSize;
        double y = mercatorY(camera.target.latitude) + (sx * sin + sy * cos) / worldSize;
        return fromMercator(x, Math.max(0.0, Math.min(1.0, y)));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
