// Stand-in for Google Maps' PatternItem (play-services-maps is not in the build): one piece of a
// stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    PatternItem() {
    }
}
