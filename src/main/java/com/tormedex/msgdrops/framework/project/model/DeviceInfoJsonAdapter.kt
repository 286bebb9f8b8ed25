/*
 * Converts DeviceInfo to and from a JSON object with keys device, device_type, os and os_version,
 * sharing one String adapter for every field. fromJson records in a bit mask which keys it saw and
 * uses that mask to choose between the plain constructor and the reflective default-arguments
 * constructor; toJson always writes all four keys.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceInfo>() {

    /**
     * The order of keys here sets the indexes 0 to 3 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device", "device_type", "os",
            "os_version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "device")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var device: String? = null
        var deviceType: String? = null
        var os: String? = null
        var osVersion: String? = null
        // Starts with all bits set; each key that is read clears its own bit, from bit 0 for
        // device up to bit 3 for os_version, and a bit still set later tells the constructor to
        // use that parameter's default.
        var mask0 = -1
        // reading data from json
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
                            "device", reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    deviceType = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceType", "device_type", reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 ->{
                    os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os",
                            reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                3 -> {
                    osVersion = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("osVersion", "os_version", reader)
                    mask0 = mask0 and (0x00000008.inv())
                }
                -1 -> {
                    // selectName returns -1 for a key not in options, so its name and value are
                    // skipped and extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x10 is -1 with the low four bits cleared, meaning all four keys appeared; JSON with
        // only device and os leaves mask0 at -6, so the reflective path runs and the missing
        // fields take their empty-string defaults.
        return if (mask0 == -0x10) {

            DeviceInfo(
                    device = device as String,
                    deviceType = deviceType as String,
                    os = os as String,
                    osVersion = osVersion as String
            )
        } else {
            // The synthetic constructor takes the four values, the mask and a marker; it is looked
            // up once and cached in constructorRef.
            val localConstructor: Constructor<DeviceInfo> = this.constructorRef ?:
            DeviceInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    device,
                    deviceType,
                    os,
                    osVersion,
                    mask0,
                    null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device")
        stringAdapter.toJson(writer, value_.device)
        writer.name("device_type")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.name("os")
        stringAdapter.toJson(writer, value_.os)
        writer.name("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.endObject()
    }
}
