// Stand-in for Play services' OssLicensesMenuActivity (play-services-oss-licenses is not served by
// any registry here): a plain screen that lists the open source libraries the app is built with
// and the licence of each.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

class OssLicensesMenuActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licenses"
        // Rows come from the fixed LIBRARIES list and only name each licence; the Play services
        // activity lists what its Gradle plugin collected at build time and opens the licence text
        // on a tap.
        val rows = LIBRARIES.map { (library, licence) -> "$library\n$licence" }
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(this@OssLicensesMenuActivity, android.R.layout.simple_list_item_1, rows)
        })
    }

    private companion object {
        const val APACHE = "Apache License 2.0"
        val LIBRARIES = listOf(
            "Android Jetpack (AndroidX)" to APACHE,
            "Material Components for Android" to APACHE,
            "Google Play services" to "Android Software Development Kit License",
            "Firebase Android SDKs" to APACHE,
            "FirebaseUI for Android" to APACHE,
            "GeoFire for Java" to "MIT License",
            "Google Maps Android API utility library" to APACHE,
            "Facebook SDK for Android" to "Facebook Platform License",
            "ExoPlayer" to APACHE,
            "Glide" to "BSD, part MIT and Apache 2.0",
            "Glide Transformations" to APACHE,
            "Moshi" to APACHE,
            "Retrofit" to APACHE,
            "OkHttp" to APACHE,
            "Okio" to APACHE,
            "Gson" to APACHE,
            "Calligraphy" to APACHE,
            "ViewPump" to APACHE,
            "PrettyTime" to APACHE,
            "CameraView" to APACHE,
            "Balloon" to APACHE,
            "RxJava" to APACHE,
            "RxAndroid" to APACHE,
            "Markwon" to APACHE,
            "CircleImageView" to APACHE,
            "Subsampling Scale Image View" to APACHE,
            "Lottie for Android" to APACHE,
            "Kotlin and kotlinx.coroutines" to APACHE
        )
    }
}
