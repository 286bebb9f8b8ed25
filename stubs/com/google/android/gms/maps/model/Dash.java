// Stand-in for Google Maps' Dash (play-services-maps is not in the build): a drawn stroke piece of
// the given length in pixels.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) {
        this.length = Math.max(0f, length);
    }

    @Override
    public String toString() {
        return "[Dash: length=" + length + "]";
    }
}
