// Stand-in for Google Maps' BitmapDescriptor (play-services-maps is not in the build): the image
// of a marker or ground overlay; null stands for the default marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image; null for the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
