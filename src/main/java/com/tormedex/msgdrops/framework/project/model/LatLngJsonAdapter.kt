/*
 * Converts LatLng objects to and from JSON objects with keys latitude, longitude and hash, and
 * skips unknown keys. fromJson gathers the values first, then builds the LatLng from the two
 * coordinates and sets hash afterwards. toJson writes all three keys in a fixed order.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LatLngJsonAdapter(moshi: Moshi) : JsonAdapter<LatLng>() {
    /**
     * The order here sets what selectName returns: 0 for latitude, 1 for longitude and 2 for hash.
     * Any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude", "hash")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, setOf(), "latitude")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "hash")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LatLng" + ")"
    }

    override fun fromJson(reader: JsonReader): LatLng {
        var latitude: Double? = null
        var longitude: Double? = null
        var hash: String? = null
        // Records whether the hash key appeared at all, so an explicit JSON null can be told apart
        // from an absent key.
        var hash_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> latitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                2 -> {
                    hash = nullableStringAdapter.fromJson(reader)
                    hash_set = true
                }
            }
        }
        reader.endObject()
        // If either coordinate is missing from the object, this throws. A JSON null for a
        // coordinate throws earlier, while it is being read.
        val result = LatLng(
            latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
        )
        // If hash was absent, the value LatLng set for itself is kept. If hash was present, even
        // as null, it replaces that value.
        result.hash = if (hash_set) hash else result.hash
        return result
    }

    override fun toJson(writer: JsonWriter, value_: LatLng?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("hash")
        nullableStringAdapter.toJson(writer, value_.hash)
        writer.endObject()
    }
}
