// Stand-in for Google Maps' GoogleMap (play-services-maps is not in the build; Robolectric is the
// host and a map renderer is not rebuilt). It keeps what the app puts on the map (markers,
// polylines, circles, polygons, ground and tile overlays, the style), the camera and its limits,
// and fires the listeners the app sets:
// - moveCamera sets the camera at once; the move-started (developer animation), move and idle
//   listeners follow on the main looper, as with the real map;
// - animateCamera runs a ValueAnimator over the duration (move listener on each frame, then the
//   callback's onFinish and idle); a new move or stopAnimation cancels it (move-canceled listener,
//   the callback's onCancel);
// - a tap on the map view hits the top visible marker under it (its image, or a 24 x 40 dp pin,
//   placed by its anchor) and fires the marker-click listener, else the map-click listener; a long
//   press fires the long-click listener; a drag pans the camera (gesture reason).
//   Markers have no info windows.
// The map view itself draws a blank map area. Marker dragging is not simulated.
package com.google.android.gms.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, the shapes added and the listeners for a map drawn by MapView, which reports
 * gestures through onTap, onLongPress, onPan and onPanEnd. Each CameraUpdate goes through resolve,
 * which works it out against the current camera, view size, padding and density. It then goes
 * through constrain, which clamps the zoom to both the fixed limits and the preferences and pulls
 * the target into the target bounds. At most one animation runs, held in animation and
 * animationCallback; a new animation, a move or the first step of a pan cancels the running one
 * first.
 */
public final class GoogleMap {
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private LatLngBounds cameraTargetBounds;
    private final int[] padding = new int[4];
    private int mapType = 1; // MAP_TYPE_NORMAL
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private MapStyleOptions mapStyle;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;

    private ValueAnimator animation;
    private CancelableCallback animationCallback;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * This is a fixed 21 here. The real map gives the maximum for the current position and map
     * type, which can be lower.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * This is a fixed 2 here. The real map gives a minimum that can vary between devices and map
     * sizes.
     */
    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding, density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition target = resolve(update);
        cancelAnimation(false);
        camera = target;
        view.post(() -> {
            if (onCameraMoveStartedListener != null) {
                onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        animate(resolve(update), durationMs, callback, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void stopAnimation() {
        cancelAnimation(true);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, groundOverlays);
        groundOverlays.add(overlay);
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays);
        tileOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        polygons.clear();
        groundOverlays.clear();
        tileOverlays.clear();
    }

    public int getMapType() { return mapType; }
    public void setMapType(int type) { mapType = type; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isIndoorEnabled() { return indoorEnabled; }

    /**
     * This always answers true here. The real map answers false when indoor maps are not
     * available.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public boolean isBuildingsEnabled() { return buildingsEnabled; }
    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }

    /** Takes a style whose JSON is a list of style rules (or null for the default style). */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        mapStyle = style;
        return true;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        cameraTargetBounds = bounds;
        camera = constrain(camera);
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
        if (maxZoomPreference < minZoomPreference) maxZoomPreference = minZoomPreference;
        camera = constrain(camera);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
        if (minZoomPreference > maxZoomPreference) minZoomPreference = maxZoomPreference;
        camera = constrain(camera);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { onCameraMoveStartedListener = listener; }
    public void setOnCameraMoveListener(OnCameraMoveListener listener) { onCameraMoveListener = listener; }
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) { onCameraMoveCanceledListener = listener; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { onCameraIdleListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }
    public void setOnMarkerDragListener(OnMarkerDragListener listener) { onMarkerDragListener = listener; }

    /** The blank map is loaded as soon as its view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) view.post(callback::onMapLoaded);
    }

    // ---- the map view's gestures -------------------------------------------------------------

    void onTap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
            // default: bring the marker to the centre
            CameraPosition target = new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing);
            animate(constrain(target), 300, null, OnCameraMoveStartedListener.REASON_API_ANIMATION);
            return;
        }
        if (onMapClickListener != null) onMapClickListener.onMapClick(pointAt(x, y));
    }

    void onLongPress(float x, float y) {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(pointAt(x, y));
    }

    /** Moves the camera by a finger drag of (dx, dy) pixels; returns false when panning is off. */
    boolean onPan(float dx, float dy, boolean first) {
        if (!uiSettings.isScrollGesturesEnabled()) return false;
        if (first) {
            cancelAnimation(false);
            if (onCameraMoveStartedListener != null) {
                onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
            }
        }
        Point center = getProjection().toScreenLocation(camera.target);
        LatLng target = getProjection().fromScreenLocation(new Point(Math.round(center.x + dx), Math.round(center.y + dy)));
        camera = constrain(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
        if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
        return true;
    }

    void onPanEnd() {
        if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }

    // ---- camera ------------------------------------------------------------------------------

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private CameraPosition resolve(CameraUpdate update) {
        return constrain(update.change.apply(camera, view.getWidth(), view.getHeight(), padding, density()));
    }

    private CameraPosition constrain(CameraPosition position) {
        float zoom = Math.max(Math.max(MIN_ZOOM, minZoomPreference), Math.min(Math.min(MAX_ZOOM, maxZoomPreference), position.zoom));
        LatLng target = position.target;
        LatLngBounds bounds = cameraTargetBounds;
        if (bounds != null && !bounds.contains(target)) {
            double latitude = Math.max(bounds.southwest.latitude, Math.min(bounds.northeast.latitude, target.latitude));
            double longitude = target.longitude;
            double west = bounds.southwest.longitude;
            double east = bounds.northeast.longitude;
            if (west <= east ? longitude < west || east < longitude : east < longitude && longitude < west) {
                double toWest = ((west - longitude) % 360 + 360) % 360;
                double toEast = ((longitude - east) % 360 + 360) % 360;
                longitude = toWest < toEast ? west : east;
            }
            target = new LatLng(latitude, longitude);
        }
        return new CameraPosition(target, zoom, position.tilt, position.bearing);
    }

    private void animate(CameraPosition target, int durationMs, CancelableCallback callback, int reason) {
        cancelAnimation(false);
        CameraPosition start = camera;
        double startLongitude = start.target.longitude;
        double longitudeChange = ((target.target.longitude - startLongitude) % 360 + 540) % 360 - 180;
        float bearingChange = ((target.bearing - start.bearing) % 360 + 540) % 360 - 180;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animation = animator;
        animationCallback = callback;
        if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(reason);
        animator.addUpdateListener(frame -> {
            float f = frame.getAnimatedFraction();
            camera = new CameraPosition(
                    new LatLng(start.target.latitude + (target.target.latitude - start.target.latitude) * f,
                            startLongitude + longitudeChange * f),
                    start.zoom + (target.zoom - start.zoom) * f,
                    start.tilt + (target.tilt - start.tilt) * f,
                    start.bearing + bearingChange * f);
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator ended) {
                if (animation != ended) return; // cancelled
                animation = null;
                animationCallback = null;
                camera = target;
                if (callback != null) callback.onFinish();
                if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
            }
        });
        animator.start();
    }

    /** Stops a running camera animation; the camera stays where it got to. */
    private void cancelAnimation(boolean idle) {
        ValueAnimator running = animation;
        if (running == null) return;
        CancelableCallback callback = animationCallback;
        animation = null;
        animationCallback = null;
        running.cancel();
        if (onCameraMoveCanceledListener != null) onCameraMoveCanceledListener.onCameraMoveCanceled();
        if (callback != null) callback.onCancel();
        if (idle && onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }

    private LatLng pointAt(float x, float y) {
        return getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y)));
    }

    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        float density = density();
        Marker hit = null;
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue; // the last added lies on top
            Point at = projection.toScreenLocation(marker.getPosition());
            boolean image = marker.getIcon() != null;
            float width = image ? marker.getIcon().getBitmap().getWidth() : 24 * density;
            float height = image ? marker.getIcon().getBitmap().getHeight() : 40 * density;
            float left = at.x - marker.getAnchorU() * width;
            float top = at.y - marker.getAnchorV() * height;
            if (new RectF(left, top, left + width, top + height).contains(x, y)) hit = marker;
        }
        return hit;
    }
}
