// Stand-in for Google Maps' OnMapsSdkInitializedCallback (play-services-maps is not in the build).
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
