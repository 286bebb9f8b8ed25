// Stand-in for Google Maps' MapsInitializer (play-services-maps is not in the build; the map is a
// stand-in that draws nothing). The first call picks the renderer (the preferred one, LATEST when
// none is given); every call answers SUCCESS and hands that renderer to its callback on the main
// looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private static Renderer renderer;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context, Renderer preferredRenderer, OnMapsSdkInitializedCallback callback) {
        if (renderer == null) renderer = preferredRenderer != null ? preferredRenderer : Renderer.LATEST;
        Renderer used = renderer;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onMapsSdkInitialized(used));
        return 0; // ConnectionResult.SUCCESS
    }
}
