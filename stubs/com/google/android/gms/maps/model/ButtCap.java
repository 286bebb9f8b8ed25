// Stand-in for Google Maps' ButtCap (play-services-maps is not in the build): a line that ends
// squarely at its end point, the default cap.
package com.google.android.gms.maps.model;

public final class ButtCap extends Cap {
}
