// Stand-in for Google Maps' CameraUpdate (play-services-maps is not in the build): a change of the
// camera, worked out against the camera and view size at the time it is applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height, int[] padding, float density);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
