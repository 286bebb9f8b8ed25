/*
 * Supplies Room type converters that turn Date, LatLng and List<String> values into Long or String
 * columns and back. Each pair must stay symmetric, because Room reads back exactly what the
 * writing side stored.
 */
package com.tormedex.msgdrops.framework.project.database.util

import androidx.room.TypeConverter
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

class Converters {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromLatLng(position: LatLng?): String? {
        // Stores the position as "lat,lng", so LatLng(45.5, 9.2) becomes "45.5,9.2". toLatLng
        // splits on that comma to rebuild it.
        return position?.let { "${it.latitude},${it.longitude}" }
    }

    @TypeConverter
    fun toLatLng(latLngStr: String?): LatLng? {
        if (latLngStr != null) {
            val list = latLngStr.split(",")
            return LatLng(list[0].toDouble(), list[1].toDouble())
        }
        return null
    }

    @TypeConverter
    fun fromString(value: String?): List<String> {
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromList(list: List<String>?): String {
        return Gson().toJson(list)
    }
}
