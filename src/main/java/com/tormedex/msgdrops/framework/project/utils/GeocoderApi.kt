/*
 * Reverse-geocodes coordinates on the IO dispatcher and passes the first match to a callback on
 * the main thread. getCity wraps getAddress and reduces the address to its locality. The returned
 * Job can cancel the lookup.
 */
package com.tormedex.msgdrops.framework.project.utils

import android.location.Address
import android.location.Geocoder
import com.tormedex.msgdrops.main.App
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object GeocoderApi {

    fun getAddress(latitude: Double, longitude: Double, callback: (Address?) -> Unit): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            val geocoder = Geocoder(App.getInstance(), Locale.getDefault())
            val addresses = try {
                geocoder.getFromLocation(latitude, longitude, 1)
            } catch (e: IOException) {
                // An IOException is handled like an empty result, so the callback receives null.
                null
            }

            launch(Dispatchers.Main) {
                if (!addresses.isNullOrEmpty())
                    callback(addresses[0])
                else
                    callback(null)
            }
        }
    }


    fun getCity(latitude: Double, longitude: Double, callback: (String) -> Unit): Job {
        return getAddress(latitude, longitude) {
            // A null address or null locality gives an empty string.
            callback.invoke(it?.locality ?: "")
        }
    }

}
