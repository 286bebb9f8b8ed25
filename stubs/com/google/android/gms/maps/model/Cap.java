// Stand-in for Google Maps' Cap (play-services-maps is not in the build): how a line ends.
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {
    }
}
