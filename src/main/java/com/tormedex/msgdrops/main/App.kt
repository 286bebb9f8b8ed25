/*
 * Application class that sets up app-wide services once in onCreate and exposes itself through a
 * static instance. It also holds shared session state: the current user, a tracked message and the
 * last known location. Setup runs in a fixed order: the instance is stored first, then the maps
 * renderer, Firebase, the user manager, fonts, connectivity monitoring and theme, and last the
 * media player pool and cache.
 */
package com.tormedex.msgdrops.main

import android.location.Location
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.util.InternetManager
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.framework.project.extensions.applyTheme
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.player.AwesomePlayerPool
import com.tormedex.msgdrops.framework.project.player.LocalCacheDataSourceFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class App : MultiDexApplication(), OnMapsSdkInitializedCallback {

    /**
     * Both lateinit player fields are assigned at the end of onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerPool: AwesomePlayerPool
    lateinit var playerCache: LocalCacheDataSourceFactory //For ExoPlayer Caching

    var user: User? = null
    var trackingMessage: MessageDrop? = null
    /**
     * Writable from outside only through setLastKnownLocation.
     */
    var lastKnownLocation: Location? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // Stored before any other setup, so code run from the later initializers can already reach
        // App.instance.
        instance = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Requests the latest map renderer; the SDK reports the renderer actually used to
        // onMapsSdkInitialized.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)

        Firebase.initialize(context = this)
        SLog.d("Project ID here: " + FirebaseApp.getInstance().getOptions().getProjectId())
        // Runs after Firebase.initialize, so Firebase is already set up when the user manager
        // starts.
        UserManager.initialize()
        initCalligraphy()
        InternetManager.initNetworkConnectionManager(context = this)
        applyTheme()
        initPlayerPool()
        initPlayerCache()
    }

    private fun initCalligraphy(){
        // Every inflated view gets the Cabin regular font by default unless its fontPath attribute
        // names another.
        ViewPump.init(ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_cabin_regular))
                    .setFontAttrId(R.attr.fontPath)
                .build()))
            .build())
    }

    fun setLastKnownLocation(location: Location){
        this.lastKnownLocation = location
    }

    private fun initPlayerPool(){
        playerPool = AwesomePlayerPool(context = this)
    }

    private fun initPlayerCache(){
        playerCache = LocalCacheDataSourceFactory(context = this)
    }

    companion object {
        lateinit var instance: App
            private set
        /**
         * JvmName makes Java callers see this as App.getApp().
         */
        @JvmName("getApp") fun getInstance(): App = instance
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST ->
                SLog.d("MapInitializer - The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY ->
                SLog.d("MapInitializer - The legacy version of the renderer is used.")
        }
    }
}
