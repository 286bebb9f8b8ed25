package com.tormedex.msgdrops.framework.generic.util

import android.os.Handler
import android.os.Looper
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.Cursor
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.StatFs
import android.text.Html
import android.text.Spanned
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.tormedex.msgdrops.R
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.maps.android.SphericalUtil
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.NavigableMap
import java.util.TreeMap
import java.util.zip.ZipInputStream
import kotlin.math.abs

/**
 * Runs on the main thread after delay ms; nothing is returned, so it cannot be cancelled.
 */
inline fun doIn(delay: Long, crossinline action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ action() }, delay)
}

object Utils {
    /**
     * Keys are powers of 1000 and floorEntry picks the largest key not above the value.
     * Long.MAX_VALUE is about 9.2e18, so "E" is the top suffix.
     */
    private val suffixes: NavigableMap<Long, String> = TreeMap<Long, String>().apply {
        put(1_000L, "k")
        put(1_000_000L, "M")
        put(1_000_000_000L, "G")
        put(1_000_000_000_000L, "T")
        put(1_000_000_000_000_000L, "P")
        put(1_000_000_000_000_000_000L, "E")
    }

    /**
     * Shortens a count with a decimal suffix, e.g. 1_234 gives "1.2k", 12_345 gives "12k" and
     * 1_000 gives "1k". Values below minimum print in full. minimum must be at least 1000: for a
     * value below the smallest key floorEntry finds no entry and the destructuring throws.
     */
    fun formatNumber(value: Long, minimum: Long): String {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatNumber(Long.MIN_VALUE + 1, minimum)
        if (value < 0) return "-" + formatNumber(-value, minimum)
        if (value < minimum) return value.toString() //deal with easy case

        val (divideBy, suffix) = suffixes.floorEntry(value)
        val truncated = value / (divideBy / 10) //the number part of the output times 10
        // A decimal is kept only while the leading part has one digit and its tenth is not zero:
        // 1_234 gives truncated 12, so "1.2k"; 12_345 gives 123, which is 100 or more, so "12k".
        val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
        return if (hasDecimal) (truncated / 10.0).toString() + suffix else (truncated / 10).toString() + suffix
    }

    /**
     * Get the timestamp without adding the root offset in milliseconds
     * @return server timestamp in milliseconds
     */
    val serverTimeMillisNoOffset: Long
        get() = getServerTimeMillisNoOffset(Calendar.getInstance())

    /**
     * Helper function to get as well the Calendar object.
     * @return server timestamp in milliseconds
     * @see .getServerTimeMillisNoOffset
     */
    fun getServerTimeMillisNoOffset(cal: Calendar): Long {
        // Mutates the calendar passed in. At a zone of UTC+1 with DST active the two offsets add
        // up to 7_200_000 ms, so the result is two hours earlier than the calendar's time.
        cal.add(Calendar.MILLISECOND, -(cal[Calendar.ZONE_OFFSET] + cal[Calendar.DST_OFFSET]))
        return cal.timeInMillis
    }

    /**
     * Returns the time from server.
     */
    fun getTimeFromServer(timestamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        // The reverse shift: adds the zone and DST offsets in force at the given timestamp's own
        // date.
        cal.add(Calendar.MILLISECOND, cal[Calendar.ZONE_OFFSET] + cal[Calendar.DST_OFFSET])
        return cal.timeInMillis
    }

    /**
     * Ritorna la dimensione della finestra
     */
    fun getWindowSize(context: Context): IntArray {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val width: Int
        val height: Int
        // Display.getSize needs API 17; older devices fall back to width and height. The result is
        // [width, height].
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val size = Point()
            display.getSize(size)
            width = size.x
            height = size.y
        } else {
            width = display.width
            height = display.height
        }
        return intArrayOf(width, height)
    }

    /**
     * Returns true if on UiThread.
     */
    val isOnUiThread: Boolean
        get() = Looper.getMainLooper().thread == Thread.currentThread()

    /**
     * Returns true if on MainThread.
     */
    val isOnMainThread: Boolean
        get() = Looper.myLooper() === Looper.getMainLooper()

    /**
     * Returns true if not on the main thread.
     */
    val isOnBackgroundThread: Boolean
        get() = !isOnMainThread

    /**
     * Returns the device name.
     */
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Keeps the manufacturer from being repeated when the model name already starts with
            // it.
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

    /**
     * Only the first char is upper-cased. Null or empty gives "".
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    fun getPrimaryColor(ctx: Context): Int {
        val typedValue = TypedValue()
        // A new TypedValue has data 0, so no style resource is given and the attribute resolves
        // from the context's theme. The color is 0 if the theme does not define it.
        val a = ctx.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorPrimary))
        val innerColor = a.getColor(0, 0)
        // TypedArray instances are pooled and must not be used after recycle, so the color is read
        // first.
        a.recycle()
        return innerColor
    }

    fun getAccentColor(ctx: Context): Int {
        val typedValue = TypedValue()
        val a = ctx.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorAccent))
        val colorAccent = a.getColor(0, 0)
        a.recycle()
        return colorAccent
    }

    fun goToMarket(c: Context, packageName: String) {
        try {
            // Tries the store app scheme first and falls back to the web page when no app handles
            // it. NEW_TASK lets a non-Activity context start it.
            val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            c.startActivity(marketIntent)
        } catch (anfe: ActivityNotFoundException) {
            val myAppIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
            myAppIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            c.startActivity(myAppIntent)
        }
    }

    fun openUrl(ctx: Context, url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx.startActivity(intent)
    }

    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only brightness is scaled, to 80%. HSVToColor(float[]) returns an opaque color, so any
        // alpha in the input is dropped.
        hsv[2] *= 0.8f // value component
        return Color.HSVToColor(hsv)
    }

    /**
     * Formats a byte count in human readable form.
     */
    fun humanReadableByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        // The exponent picks the prefix: 1_500_000 with si gives exp 2, "M" and "1.5 MB"; 2048
        // binary gives exp 1 and "2.0 KiB". The number uses the default locale, so the decimal
        // separator can be a comma.
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return String.format("%.1f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), pre)
    }

    fun getMyLocation(context: Context): Location? {
        var lastLocation: Location? = null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers: List<String> = locationManager.getProviders(true)
        var i = 0
        val providersSize = providers.size
        // Takes the first non-null last-known fix in provider order. It need not be the newest or
        // most accurate, and is null when no enabled provider has one.
        while (i < providersSize && lastLocation == null) {
            lastLocation = locationManager.getLastKnownLocation(providers[i++])
        }
        return lastLocation
    }

    fun hasMashmellow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    fun hasLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    fun hasKitkat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    fun hasVersion17(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
    fun hasJellyBean(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
    fun hasHoneycomb(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
    fun hasHoneycombMR1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1
    fun hasGingerbread(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
    fun hasFroyo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO

    fun hasRtl(ctx: Context): Boolean {
        // getLayoutDirection exists only from API 17, hence the version check first.
        return (Build.VERSION.SDK_INT >= 17) && (ctx.getResources().configuration
            .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
    }

    fun isWifiConnected(ctx: Context): Boolean {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.getNetworkInfo(
            ConnectivityManager.TYPE_WIFI
        )
        return info!!.isConnected
    }

    /**
     * Convert @see SparseArray to list.
     */
    fun <C> asList(sparseArray: SparseArray<C>?): List<C>? {
        // Null in gives null out. Keys are dropped and values keep SparseArray index order, which
        // is ascending key order.
        if (sparseArray == null) return null
        val arrayList = ArrayList<C>(sparseArray.size())
        for (i in 0 until sparseArray.size()) {
            arrayList.add(sparseArray.valueAt(i))
        }
        return arrayList
    }

    fun convertHexToHue(hex: String?): Int {
        val color = Color.parseColor(hex)
        return convertRgbToHue(Color.red(color), Color.green(color), Color.blue(color))
    }

    fun convertColorToHue(color: Int): Int {
        return convertRgbToHue(Color.red(color), Color.green(color), Color.blue(color))
    }

    fun convertRgbToHue(r: Int, g: Int, b: Int): Int {
        return Math.toDegrees(Math.atan2(Math.sqrt(3.0) * (g - b), (
                r.toDouble())
                - g - b
        )).toInt()
    }

    /**
     * approximate the distance in meters between two
     * points on the earth (specified in decimal degrees)
     */
    fun getDistanceBetween(point1: LatLng, point2: LatLng): Double {
        val lat1 = point1.latitude
        val lon1 = point1.longitude
        val lat2 = point2.latitude
        val lon2 = point2.longitude
        val loc1 = Location("")
        loc1.latitude = lat1
        loc1.longitude = lon1
        val loc2 = Location("")
        loc2.latitude = lat2
        loc2.longitude = lon2
        return loc1.distanceTo(loc2).toDouble()
    }

    /**
     * Get the usable space taking advantage of GINGERBREAD if possible.
     */
    fun getUsableSpace(path: File): Long {
        if (hasGingerbread()) {
            return path.usableSpace
        } else {
            val stats = StatFs(path.path)
            // Both factors are widened to Long before the multiply so large volumes do not
            // overflow Int.
            return stats.blockSize.toLong() * stats.availableBlocks.toLong()
        }
    }

    fun isNight(): Boolean {
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        // Hours 0 to 5 and 19 to 23 count as night; any time from 18:00 to 18:59 is still day.
        return if (hour < 6 || hour > 18) {
            true
        } else {
            false
        }
    }

    /**
     * Returns [m, m, s, s], or [h, h, m, m, s, s] once there is at least one whole hour; hours are
     * capped at 99. 3_725_000 ms (1 h 2 min 5 s) gives [0, 1, 0, 2, 0, 5]; 65_000 ms gives [0, 1,
     * 0, 5].
     */
    fun getTimerDigitsFromMilliSeconds(milliseconds: Long): IntArray {
        var hours = (milliseconds / (60 * 60 * 1000)).toInt()
        val minutes = ((milliseconds % (60 * 60 * 1000)).toInt() / (60 * 1000))
        val secondsPart = ((milliseconds % (60 * 60 * 1000)) % (60 * 1000) / 1000).toInt()
        val hasHours = hours > 0
        val digitCount = if (hasHours) 6 else 4
        val digits = IntArray(digitCount)
        var index = 0
        if (hasHours) {
            if (hours < 10) {
                digits[index++] = 0
                digits[index++] = hours
            } else {
                if (hours > 99) {
                    hours = 99
                }
                digits[index++] = hours / 10
                digits[index++] = hours % 10
            }
        }
        if (minutes < 10) {
            digits[index++] = 0
            digits[index++] = minutes
        } else {
            digits[index++] = minutes / 10
            digits[index++] = minutes % 10
        }
        if (secondsPart < 10) {
            digits[index++] = 0
            digits[index] = secondsPart
        } else {
            digits[index++] = secondsPart / 10
            digits[index] = secondsPart % 10
        }
        return digits
    }

    /**
     * Ritorna i secondi passati.
     */
    fun getSecondsPartFromTime(milliseconds: Long): Int {
        return (milliseconds % (60 * 60 * 1000) % (60 * 1000) / 1000).toInt()
    }

    /**
     * Ritorna i minuti passati.
     */
    fun getMinutesPartFromTime(milliseconds: Long): Int {
        return ((milliseconds % (60 * 60 * 1000)).toInt() / (60 * 1000))
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a disk filename.
     *
     * @param key The key used to store the file
     */
    fun hashKeyForDisk(key: String): String {
        var cacheKey: String
        try {
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(key.toByteArray())
            cacheKey = bytesToHexString(mDigest.digest())
        } catch (e: NoSuchAlgorithmException) {
            cacheKey = key.hashCode().toString()
        }
        return cacheKey
    }

    /**
     * @param bytes The bytes to convert.
     * @return A [String] converted from the bytes of a hashable key used to store a filename
     * on the disk, to hex digits.
     */
    private fun bytesToHexString(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (i in bytes.indices) {
            // The 0xFF mask stops sign extension, so byte -1 becomes "ff" and not "ffffffff".
            // Single digits are padded so every byte takes two chars, e.g. 0x0A gives "0a".
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            if (hex.length == 1) {
                builder.append('0')
            }
            builder.append(hex)
        }
        return builder.toString()
    }

    /**
     * @param ctx The context to use.  Usually your [android.app.Application] object.
     * @return The value of `android_id` or null if not available.
     */
    fun getAndroidDeviceId(ctx: Context): String? {
        val URI =
            Uri.parse("content://com.google.android.gsf.gservices")
        var c: Cursor? = null
        try {
            val id = "android_id"
            c = ctx.contentResolver.query(
                URI, null, null, arrayOf(id), null
            )
            // A null cursor fails here and is caught by the outer catch, so it also ends in null.
            // The value is expected in column 1 as a decimal number and comes back as lower-case
            // hex; a value that does not parse as a Long returns null.
            if (!c!!.moveToFirst() || c.columnCount < 2) {
                return null
            }
            try {
                val androidId = java.lang.Long.toHexString(java.lang.Long.parseLong(c.getString(1)))
                return androidId.lowercase(Locale.getDefault())
            } catch (e: NumberFormatException) {
                return null
            }
        } catch (e: Exception) {
        } finally {
            // Closes the cursor on every path, including the early returns.
            c?.close()
        }

        // We'll return null in all other cases.
        return null
    }

    /**
     * Check if there is internet connection and if this is active, if the server respond.
     * Note: This requires the INTERNET permission.
     */
    fun hasActiveInternetConnection(context: Context): Boolean {
        if (isNetworkConnected(context)) {
            try {
                val connection = FirebasePerfUrlConnection.instrument(URL("http://www.google.com").openConnection())
                            as HttpURLConnection
                connection.setRequestProperty("User-Agent", "Test")
                connection.setRequestProperty("Connection", "close")
                connection.connectTimeout = 20 * 1000 // 20s
                try {
                    connection.connect()
                    return connection.responseCode == 200
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                SLog.e("Error checking internet connection", e)
            } catch (e: Exception) {
                SLog.e("Error checking internet connection", e)
            }
        } else {
            SLog.d("No network available!")
        }
        return false
    }

    /**
     * Check if there is any network connection.
     *
     * Note: This requires the ACCESS_NETWORK_STATE permission.
     */
    fun isNetworkConnected(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the active network's transports decide. Only Wi-Fi, cellular and Ethernet
        // count, so a network with only another transport gives false.
        if (Build.VERSION.SDK_INT >= 23) {
            val network = cm.activeNetwork ?: return false
            // Representation of the capabilities of an active network.
            val networkCapabilities = cm.getNetworkCapabilities(network) ?: return false
            return when {
                // Indicates this network uses a Wi-Fi transport,
                // or WiFi has network connectivity
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                // Indicates this network uses a Cellular transport. or
                // Cellular has network connectivity
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                // Indicates this network uses an Ethernet transport or
                // Ethernet has network connectivity
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            return if (null != activeNetwork) {
                // Every branch returns isConnected, so the result does not depend on the network
                // type.
                when {
                    activeNetwork.type == ConnectivityManager.TYPE_WIFI -> activeNetwork.isConnected
                    activeNetwork.type == ConnectivityManager.TYPE_MOBILE -> activeNetwork.isConnected
                    activeNetwork.type == 9 || activeNetwork.type == ConnectivityManager.TYPE_ETHERNET -> activeNetwork.isConnected
                    else -> activeNetwork.isConnected
                }
            } else {
                false
            }
        }
    }

    fun getMimeTypeFromResource(ctx: Context, resId: Int): String? {
        val resUri = Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + ctx.packageName + "/" + resId
        )
        return ctx.contentResolver.getType(resUri)
    }

    fun toLatLng(sll: String): LatLng? {
        return try {
            // Expects "lat,lng", e.g. "45.1,9.2". Fields after the second are ignored, and fewer
            // than two fields or a non-number gives null.
            val latlng = sll.split(",").toTypedArray()
            LatLng(
                latlng[0].toDouble(), latlng[1].toDouble()
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Settiamo il font
     */
    fun applyCustomFont(list: ViewGroup, customTypeface: Typeface?) {
        val size = list.childCount
        if (size > 0) {
            for (i in 0 until size) {
                val view = list.getChildAt(i)
                if (view is ViewGroup) {
                    applyCustomFont(view, customTypeface)
                } else if (view is TextView) {
                    view.typeface = customTypeface
                }
            }
        }
    }

    fun convertPixelsFromDp(context: Context, dp: Float): Int {
        val metrics = context.resources.displayMetrics
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28.
        return (dp * metrics.density + 0.5f).toInt()
    }

    /**
     * This method converts density independent pixels to device specific pixels.
     *
     * @param c   Context to retrieve resources and device specific display metrics
     * @param dips A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return The px value equivalent to dp depending on device density
     */
    fun convertDipToPixels(c: Context, dips: Float): Int {
        val scale = c.resources.displayMetrics.density
        val pixels = (dips * scale + 0.5f).toInt()
        return pixels
    }

    fun convertDegToRad(deg: Double): Double {
        return deg / 180 * Math.PI
    }

    fun convertRadToDeg(rad: Double): Double {
        return rad / Math.PI * 180
    }

    fun getTriangleArea(a: Double, b: Double, c: Double): Double {
        val s = (a + b + c) / 2
        // Heron's formula. Sides that cannot form a triangle make the product negative and the
        // result NaN.
        return Math.sqrt(s * (s - a) * (s - b) * (s - c))
    }

    fun getCircleArea(radius: Double): Double {
        return Math.PI * Math.pow(radius, 2.0)
    }

    fun getCirclePerimeter(radius: Double): Double {
        return 2 * Math.PI * radius
    }

    fun getCirclePoints(center: LatLng?, radius: Double): ArrayList<LatLng?>? {
        val points = ArrayList<LatLng?>()
        // 0..360 is inclusive, so 361 points are made and the last repeats the first, closing the
        // ring. radius is in meters and i is a heading in degrees clockwise from north.
        for (i in 0..360) {
            points.add(
                SphericalUtil.computeOffset(
                    center,
                    radius,
                    i.toDouble()
                )
            )
        }
        return points
    }

    fun getLatitudeInMeters(lat: Double): Double {
        return lat * 111319.49079327358
    }

    fun getLongitudeInMeters(lon: Double): Double {
        return lon * 111319.49079327358
    }

    /**
     * Get the regular polygon area from the apothem and perimeter.
     */
    fun getPolygonArea(a: Double, p: Double): Double {
        return a * p / 2
    }

    /**
     * Get the triangle area from the base line and height.
     */
    fun getTriangleArea(b: Double, h: Double): Double {
        return b * h / 2
    }

    /**
     * Maps from a source domain to a destination domain.
     *
     * Example: map from a range of 0-255 to a range of 0-1023:
     * map(value, 0, 255, 0, 1023);
     */
    fun map(x: Double, inMin: Double, inMax: Double, outMin: Double, outMax: Double): Double {
        return (x - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
    }

    /**
     * Maps from a source domain to a destination domain.
     *
     * Example: map from a range of 0-255 to a range of 0-1023:
     * map(value, 0, 255, 0, 1023);
     */
    fun map(x: Float, inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float {
        return (x - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
    }

    /**
     * Clamp a value in its limit if the value is beyond its range.
     */
    fun clamp(value: Double, min: Double, max: Double): Double {
        // If min is greater than max the result is always min.
        return Math.max(min, Math.min(max, value))
    }

    /**
     * Clamp a value in its limit if the value is beyond its range.
     */
    fun clamp(value: Float, min: Float, max: Float): Float {
        return Math.max(min, Math.min(max, value))
    }

    /**
     * Returns the centre of the bounding box, not the centroid of the points. A null list gives
     * null and a null element throws. An empty list leaves the sentinels in place and yields
     * (-0.5, -0.5).
     */
    fun getPolygonCenter(points: List<LatLng?>?): LatLng? {
        if (points != null) {
            var minlat = Int.MAX_VALUE.toDouble()
            var minlng = Int.MAX_VALUE.toDouble()
            var maxlat = Int.MIN_VALUE.toDouble()
            var maxlng = Int.MIN_VALUE.toDouble()
            for (point in points) {
                minlat = Math.min(point!!.latitude, minlat)
                minlng = Math.min(point.longitude, minlng)
                maxlat = Math.max(point.latitude, maxlat)
                maxlng = Math.max(point.longitude, maxlng)
            }
            return LatLng(
                minlat + (maxlat - minlat) / 2,
                minlng + (maxlng - minlng) / 2
            )
        }
        return null
    }

    /**
     * Convert millisecond in human readable time H:M:S
     */
    fun getTimerFromMilliSeconds(milliseconds: Long): String {
        val hours = (milliseconds / (60 * 60 * 1000)).toInt()
        val minutes = ((milliseconds % (60 * 60 * 1000)).toInt() / (60 * 1000))
        val secondsPart = ((milliseconds % (60 * 60 * 1000)) % (60 * 1000) / 1000).toInt()
        val hasHours = hours > 0
        return (if (hasHours) (if (hours < 10) "0$hours:" else "$hours:") else "") +
                (if (minutes < 10) "0$minutes:" else "$minutes:") +
                (if (secondsPart < 10) "0$secondsPart" else "$secondsPart")
    }

    /**
     * Get colored string
     */
    fun getColoredString(text: String, hexColor: String): Spanned? {
        return Html.fromHtml("<font color='$hexColor'>$text</font>")
    }

    /**
     * Multiplies before dividing to keep precision, then truncates: map(128, 0, 255, 0, 1023)
     * gives 130944 / 255, which is 513. Equal inMin and inMax divide by zero and throw here, while
     * the Double and Float overloads give Infinity or NaN.
     */
    fun map(x: Long, inMin: Long, inMax: Long, outMin: Long, outMax: Long): Long {
        return (x - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
    }

    fun getHexFromColor(color: Int): String? {
        // Remove the alpha part with 0xff000000  --> 0xffxxxxxx;
        val hex = Integer.toHexString(color)
        // 0xFF112233 gives "ff112233" with its first two chars dropped, i.e. "112233"; the two
        // chars removed are the alpha digits, once the string is padded to eight digits.
        return if (hex.length > 1) hex.padStart(8, '0').substring(2) else "000000"
    }

    fun getHexFromColorWithAlpha(color: Int): String? {
        return Integer.toHexString(color)
    }

    /**
     * Create a time stamp as string.
     */
    fun getTime(): String? {
        // hh is the 12-hour clock and no am/pm marker is added, so 14:05 prints as 02:05.
        return SimpleDateFormat("dd/MM/yyyy hh:mm:ss")
            .format(Calendar.getInstance().time)
    }

    /**
     * Example: A(0,0), B(1,1), C(3,0). These 3 points make up the vertixes of
     * a triangle that is used form a phantom rectangle.
     *
     */
    //
    //  ┌-- X = (A + C) / 2 --┐
    //  A --------------------C
    //     ╲               |
    //          ╲          X
    //               ╲     |
    //                   ╲ |
    //                     B //
    fun findFourthVertix(a: LatLng, b: LatLng, c: LatLng): LatLng? {
        //Figure out which segment is the right angle
        val ab = Math.pow(b.latitude - a.latitude, 2.0) +
                Math.pow(b.longitude - a.longitude, 2.0)
        val bc = Math.pow(c.latitude - b.latitude, 2.0) +
                Math.pow(c.longitude - b.longitude, 2.0)
        val ac = Math.pow(a.latitude - c.latitude, 2.0) +
                Math.pow(a.longitude - c.longitude, 2.0)
        // Equal up to the rounding of the sums above
        fun same(x: Double, y: Double) = Math.abs(x - y) <= 1e-9 * Math.max(x, y)
        if (same(ab + bc, ac)) {
            // B is the right angle
            return LatLng(
                a.latitude + (c.latitude - b.latitude),
                a.longitude + (c.longitude - b.longitude)
            )
        }
        if (same(ab + ac, bc)) {
            // A is the right angle
            return LatLng(
                b.latitude + (c.latitude - a.latitude),
                b.longitude + (c.longitude - a.longitude)
            )
        }
        if (same(ac + bc, ab)) {
            // C is the right angle
            return LatLng(
                a.latitude + (b.latitude - c.latitude),
                a.longitude + (b.longitude - c.longitude)
            )
        }
        return null
    }

    /**
     * Get the fourth LatLng given 3 points forming a phantom recitible
     */
    fun computeFourthRectanglePoint(a: LatLng, b: LatLng, c: LatLng): LatLng {
        // AC middlepoint
        //    ┌-- X = (A + C) / 2 --┐
        //    A --------------------C
        //     ╲               |
        //          ╲          X
        //               ╲     |
        //                   ╲ |
        //                     B //
        val ac = LatLng((a.latitude + c.latitude) / 2f, (a.longitude + c.longitude) / 2f)
        return LatLng(
            2f * ac.latitude - b.latitude,  // X = 2*X - B
            2f * ac.longitude - b.longitude
        )
    }

    /**
     * Compute the perpendicular height to a line.
     */
    fun computePerpendicularHeight2(
        lp1: LatLng,
        lp2: LatLng,
        outP: LatLng
    ): Double {
        //Create a orthogonal from v1 to v2 = f(x) = kx + b
        val k = -1 / ((lp2.longitude - lp1.longitude) / (lp2.latitude - lp1.latitude)) // slope
        val b = k * lp1.latitude - lp1.longitude
        // Divided by sqrt(k^2 + 1)
        val distance =
            Math.abs(
                (outP.longitude - outP.latitude * k + b) / Math.sqrt(
                    Math.pow(
                        k,
                        2.0
                    ) + 1.0
                )
            )
        return distance
    }

    fun computePerpendicularHeight(
        p1: LatLng,
        p2: LatLng,
        outP: LatLng
    ): Double {
        // Latitude is used as x and longitude as y, and the result is in degrees, not meters.
        // Equal latitudes for p1 and p2 make k infinite and the distance NaN. p1(0,0), p2(1,1),
        // outP(0,1) gives k 1 and a distance of about 0.707.
        val k = (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude) // slope

        // Distance of outP from the line f(x) = kx + b through p1:
        // |k * x - y + b| / sqrt(k^2 + 1)
        val distance =
            Math.abs(k * outP.latitude - outP.longitude + p1.longitude - k * p1.latitude) / Math.sqrt(
                Math.pow(
                    k,
                    2.0
                ) + Math.pow(-1.0, 2.0)
            )
        return distance
    }

    /**
     * Compute the point at the given distance from p2 on the
     * perpendicular to the p1-p2 line through p2.
     */
    fun computePerpendicularPointWithDistance(
        p1: LatLng,
        p2: LatLng,
        dist: Double
    ): LatLng {
        //Create a orthogonal from v1 to v2 = f(x) = kx + b
        val k = -1 / ((p2.longitude - p1.longitude) / (p2.latitude - p1.latitude)) // slope
        // 1 / sqrt(1 + k^2) is the latitude step of a unit move along slope k, so the point is
        // dist away from p2 on the side of smaller latitude.
        val x = p2.latitude - dist / Math.sqrt(1 + Math.pow(k, 2.0))
        val y = p2.longitude + k * x - k * p2.latitude
        return LatLng(x, y)
    }

    /**
     * Compute the point on the perpendicular through p2 at the height of
     * outP from the p1-p2 line, on the side of outP.
     */
    fun computePerpendicularPointFrom3rdRandomPoint(
        p1: LatLng,
        p2: LatLng,
        outP: LatLng
    ): LatLng {
        val h = computePerpendicularHeight(p1, p2, outP)
        val k = -1 / ((p2.longitude - p1.longitude) / (p2.latitude - p1.latitude)) // slope
        val x: Double
        // isLeft picks the sign of the latitude step, putting the point on outP's side of the
        // p1-p2 line.
        x = if (isLeft(p1, p2, outP)) {
            p2.latitude + (h / Math.sqrt(1 + Math.pow(k, 2.0)))
        } else {
            p2.latitude - (h / Math.sqrt(1 + Math.pow(k, 2.0)))
        }
        val y = p2.longitude + k * x - k * p2.latitude
        return LatLng(x, y)
    }

    /**
     * Compute the perpendicular point for a segment from
     * a random 3rd point (not on the line).
     */
    fun computePerpendicularPointFrom3rdRandomPoint2(
        p1: LatLng,
        p2: LatLng,
        outP: LatLng
    ): LatLng {
        val slope = (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude)
        val k = -1 / slope // perpendicular slope

        // Intercept of the perpendicular through p1
        val b1 = p1.longitude - p1.latitude * k

        // Intercept of the parallel through outP
        val b = outP.longitude - outP.latitude * slope
        val px = (b1 * slope - b * k) / (slope - k)
        val py = (px - p1.longitude + p1.latitude * slope) / slope
        return LatLng(py, px)
    }

    /**
     * Latitude is x and longitude is y. Collinear points give a cross product of 0 and so false.
     */
    fun isLeft(a: LatLng, b: LatLng, c: LatLng): Boolean {
        // Positive cross product: c lies to the left of the a-->b line
        return (b.latitude - a.latitude) *
                (c.longitude - a.longitude) -
                (b.longitude - a.longitude) *
                (c.latitude - a.latitude) > 0
    }

    /**
     * Converts decimal degrees to degrees, minutes, seconds representation.
     */
    fun decimalToDMS(coord: Double): String {
        // Values are truncated, not rounded, and only the degrees carry the sign: 10.25 gives
        // 10°15'0" and -10.25 gives -10°15'0".
        val degrees = if (coord < 0 && coord > -1) "-0" else coord.toInt().toString()
        val minutesDecimal = coord % 1 * 60
        val minutes = minutesDecimal.toInt()
        val seconds = (minutesDecimal % 1 * 60).toInt()
        return degrees + "°" + abs(minutes) + "'" + abs(seconds) + "\""
    }

    fun decimalToDM(coord: Double): String {
        val output: String = if (coord < 0 && coord > -1) "-0" else coord.toInt().toString()
        // 10.25 gives "10°15'".
        val minutes = (coord % 1 * 60).toInt()
        return "$output°${abs(minutes)}'"
    }

    /**
     * Check if gps is enabled.
     */
    fun isGpsEnabled(c: Context): Boolean {
        val status = (c.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .isProviderEnabled(LocationManager.GPS_PROVIDER)
        return status
    }

    fun showInGoogleMaps(ctx: Context, label: String, point: LatLng?) {
        if (point != null) showInGoogleMaps(ctx, label, point.latitude, point.longitude)
    }

    fun showInGoogleMaps(ctx: Context, label: String, latitude: Double, longitude: Double) {
        val geoUri = "geo:" + latitude + "," + longitude
        val uri = Uri.parse(
            geoUri + "?q=" + Uri.encode("$latitude,$longitude($label)") + "&z=16"
        )
        ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun getFileExtension(filename: String): String? {
        var ext: String? = ""
        try {
            // i > 0 means a leading dot, as in ".nomedia", is not an extension. A name with no dot
            // returns "", and only the last part counts, so "a.tar.gz" gives "gz".
            val i = filename.lastIndexOf('.')
            if (i > 0) {
                ext = filename.substring(i + 1)
                return ext.lowercase(Locale.getDefault())
            }
        } catch (e: Exception) {
        }
        return ext
    }

    fun isMBTiles(filename: String): Boolean {
        var ext: String? = ""
        try {
            val i = filename.lastIndexOf('.')
            if (i > 0) {
                ext = filename.substring(i + 1)
                return ext.lowercase(Locale.getDefault()) == "mbtiles"
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun copyfile(`in`: InputStream, dtFile: String?) {
        copyfile(`in`, File(dtFile))
    }

    /**
     * Closes both streams, so the caller does not own `in` afterwards.
     * Errors are printed and swallowed, and the caller gets no signal that a copy failed.
     */
    fun copyfile(`in`: InputStream, dstFile: File?) {
        try {
            `in`.use {
                val out: OutputStream = FileOutputStream(dstFile)
                out.use {
                    val buf = ByteArray(1024)
                    var len: Int
                    while (`in`.read(buf).also { len = it } > 0) {
                        out.write(buf, 0, len)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Canonical paths resolve ".." and symbolic links. The separator suffix keeps a base of
        // "/data/app" from matching "/data/app2".
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    /**
     * path is used as a string prefix for both the archive and every entry, so it should end with
     * a separator: path "/sdcard/maps/" with zipname "a.zip" reads "/sdcard/maps/a.zip" and writes
     * each entry to "/sdcard/maps/<entry>". A file entry's folder must already exist or come from
     * an earlier directory entry; otherwise FileOutputStream throws and the call returns false.
     */
    fun unzip(path: String, zipname: String): Boolean {
        var CompressedObject: InputStream
        try {
            val baseDir = if (path.isEmpty() || path.endsWith(File.separator)) {
                File(path).absoluteFile
            } else {
                File(path).absoluteFile.parentFile ?: File(path).absoluteFile
            }
            CompressedObject = FileInputStream(path + zipname)
            val zinputstream =
                ZipInputStream(BufferedInputStream(CompressedObject))
            try {
                val data = ByteArray(1024)
                while (true) {
                    val zentry = zinputstream.nextEntry ?: break
                    //Get the Zip Entry Name
                    val entryName = zentry.name
                    // Every entry is checked before anything is written for it. An entry whose
                    // canonical path leaves baseDir aborts the whole call with false, and entries
                    // extracted earlier stay on disk.
                    if (!isInsideDir(baseDir, File(path + entryName))) {
                        throw IOException("Zip entry is outside of the target dir: $entryName")
                    }
                    if (zentry.isDirectory) {
                        File(path + entryName).mkdirs()
                    } else {
                        val fout = FileOutputStream(path + entryName)
                        try {
                            var count: Int
                            while (zinputstream.read(data).also { count = it } != -1) {
                                //Write data to file
                                fout.write(data, 0, count)
                            }
                        } finally {
                            fout.close()
                        }
                        zinputstream.closeEntry()
                    }
                }
                return true
            } finally {
                zinputstream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Extracts .kml from a .kmz file.
     * @param kmzFile The KMZ file from which the KML is to be extracted
     * @return The extracted KML file, or null on failure
     */
    fun convertKmzToKml(kmzFile: File): File? {
        val filename = kmzFile.getName()
        if (filename.endsWith(".kmz") == false) {
            return null
        }
        try {
            val fis = FileInputStream(kmzFile)
            val zis = ZipInputStream(BufferedInputStream(fis))
            try {
                var kmlFile: File? = null
                //get the zipped kmz
                var ze = zis.nextEntry
                if (ze != null) {
                    val fileName = ze.name
                    val isDirectory = ze.isDirectory
                    if (isDirectory) { // Must be a folder
                        return null
                    }
                    kmlFile = File(kmzFile.parent, fileName)
                    val baseDir = kmzFile.absoluteFile.parentFile ?: File(kmzFile.absolutePath)
                    if (!isInsideDir(baseDir, kmlFile)) {
                        return null
                    }
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)
                    val fos = FileOutputStream(kmlFile)
                    try {
                        var len = 0
                        while (zis.read(buffer).also { len = it } != -1) {
                            fos.write(buffer, 0, len)
                        }
                    } finally {
                        fos.close()
                    }
                    zis.closeEntry()
                }
                return kmlFile
            } finally {
                zis.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Formattta il testo.
     */
    fun highlightText(originalText: String?, offset: Int, length: Int, color: String): Spanned? {
        if (originalText == null) return null
        val end = offset + length
        val substr: String
        substr = try {
            // An end past the text is cut back so the highlight runs to the end. An offset outside
            // the text throws inside the try and the text is returned without highlighting.
            if (end >= originalText.length) {
                originalText.length
                originalText.substring(offset)
            } else {
                originalText.substring(offset, end)
            }
        } catch (e: Exception) {
            return Html.fromHtml(originalText)
        }
        return highlightText(originalText, substr, color)
    }

    /**
     * Better HTML formatter for labels.
     */
    fun highlightText(originalText: String?, textToHighlight: String, colorHex: String): Spanned? {
        if (originalText == null) return null
        return try {
            // textToHighlight is compiled as a regular expression, so every match in the text is
            // wrapped, not only the one at the given offset. A string that is not a valid pattern
            // falls to the catch and the text comes back without highlighting.
            val regex: Regex = textToHighlight.toRegex()
            val clearText = regex.replace(
                originalText,
                "<font color='$colorHex'>$textToHighlight</font>"
            )
            Html.fromHtml(clearText)
        } catch (e: Exception) {
            // Ignore
            Html.fromHtml(originalText)
        }
    }

    /**
     * Check if the device can be used for voice query.
     */
    fun hasVoiceSearch(ctx: Context): Boolean {
        // Both checks must pass: the search package is installed, and a launcher activity has the
        // exact voice search class name.
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val pkgAppsList: List<PackageInfo> = ctx.packageManager.getInstalledPackages(0)
        val launchables = ctx.packageManager.queryIntentActivities(mainIntent, 0)
        var googlePlusGreen = false
        for (pkg in pkgAppsList) {
            val pkgName = pkg.applicationInfo?.packageName
            if (pkgName != null) {
                if (pkgName == "com.google.android.googlequicksearchbox") {
                    googlePlusGreen = true
                    break
                }
            }
        }
        if (!googlePlusGreen) {
            return false
        }
        var gSearchProg = false
        for (resInfoTemp in launchables) {
            val activityInfo = resInfoTemp.activityInfo
            if (activityInfo != null) {
                if (activityInfo.name != null) {
                    if (activityInfo.name == "com.google.android.googlequicksearchbox.VoiceSearchActivity") {
                        gSearchProg = true
                        break
                    }
                }
            }
        }
        return if (!gSearchProg) {
            false
        } else true
    }

    /**
     * Get a byte[] from an inputStream
     *
     * @return byte array
     * @throws IOException
     */
    @Throws(IOException::class)
    fun byteArrayFromInputStream(`is`: InputStream): ByteArray? {
        var i = -1
        val baos = ByteArrayOutputStream()
        val buf = ByteArray(1024 * 16)
        while (`is`.read(buf, 0, buf.size).also { i = it } != -1) {
            baos.write(buf, 0, i)
        }
        baos.flush()
        return baos.toByteArray()
    }

    /**
     * A null, missing or unlistable folder counts as 0. Subfolders are summed recursively.
     */
    fun getFolderSize(dir: File?): Long {
        if (dir == null) {
            return 0
        }
        var size: Long = 0
        if (dir.exists()) {
            if (dir.listFiles() == null) {
                return 0
            }
            for (file in dir.listFiles()) {
                size += if (file.isFile) file.length() else getFolderSize(file)
            }
        }
        return size
    }

    object TypeFaces {
        /**
         * Each call loads the asset again; nothing is cached here.
         */
        fun Helvetica(ctx: Context): Typeface {
            return Typeface.createFromAsset(ctx.assets, "fonts/helvetica.otf")
        }

        fun ArialRounded(ctx: Context): Typeface {
            return Typeface.createFromAsset(ctx.assets, "arial.ttf")
        }
    }

    const val EARTH_RADIUS = 6367445.0 // metri;
}
