// Stand-in for Google Maps' Gap (play-services-maps is not in the build): an undrawn stroke piece
// of the given length in pixels.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        this.length = Math.max(0f, length);
    }

    @Override
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}
