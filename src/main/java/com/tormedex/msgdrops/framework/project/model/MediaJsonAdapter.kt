/*
 * Converts Media objects to and from JSON objects with keys type, url and thumbnail_url, and skips
 * unknown keys. fromJson records in a bit mask which keys it read. If all three were read, it
 * calls the Media constructor directly. Otherwise it calls a constructor that takes the mask, so
 * Media's defaults fill in the rest; that constructor is looked up once and cached.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaJsonAdapter(moshi: Moshi) : JsonAdapter<Media>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "thumbnail_url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "thumbnailUrl")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Media" + ")"
    }

    override fun fromJson(reader: JsonReader): Media {
        var type: String? = null
        var url: String? = null
        var thumbnailUrl: String? = null
        // Bit 0 stands for type, bit 1 for url and bit 2 for thumbnailUrl. Each bit starts set and
        // is cleared when its key is read. If only url is present, mask0 ends as 0xFFFFFFFD.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for type or url throws rather than falling back to the default.
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, which means all three keys were read.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Media(type as String, url as String, thumbnailUrl)
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?:
                    Media::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each set bit makes the constructor use the declared default for that parameter
            // instead of the null passed in. A missing type therefore becomes an empty string.
            return constructorRef.newInstance(type, url, thumbnailUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Media?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail_url")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor found on one thread is seen by other threads. Concurrent first
     * calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Media>? = null
}
