/*
 * Converts ContactSupportRequest to and from JSON. fromJson walks the object's keys, matches each
 * one by position against the options list, and reads strings and DeviceInfo through adapters
 * taken from the Moshi instance. toJson writes all five keys in a fixed order. The key order in
 * options must match the when branches in fromJson, because selectName returns a position in that
 * list.
 */
package com.tormedex.msgdrops.framework.project.model.request

import com.tormedex.msgdrops.framework.project.model.DeviceInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactSupportRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContactSupportRequest>() {
    private val options = JsonReader.Options.of(
        "text",
        "type",
        "language",
        "app_version",
        "device_info",
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "text")

    private val deviceInfoAdapter = moshi.adapter<DeviceInfo>(DeviceInfo::class.java, emptySet(), "deviceInfo")

    override fun toString(): String = "GeneratedJsonAdapter(${"ContactSupportRequest"})"

    override fun fromJson(reader: JsonReader): ContactSupportRequest {
        var text: String? = null
        var type: String? = null
        var language: String? = null
        var appVersion: String? = null
        var deviceInfo: DeviceInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns an index into options, so 3 means app_version; -1 means the key
            // is not in the list.
            when (reader.selectName(options)) {
                // An explicit JSON null throws for any field, even for text, type and language,
                // which otherwise default to empty.
                0 -> text = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> language = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("language", "language", reader)
                3 -> appVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
                4 -> deviceInfo = deviceInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceInfo", "device_info", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent text, type or language become empty strings, but a missing app_version or
        // device_info throws; for example, {"text":"hi"} fails on app_version.
        return ContactSupportRequest(
            text = text ?: "",
            type = type ?: "",
            language= language ?: "",
            appVersion = appVersion
                    ?: throw Util.missingProperty("appVersion", "app_version", reader),
            deviceInfo = deviceInfo
                    ?: throw Util.missingProperty("deviceInfo", "device_info", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactSupportRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every call writes all five fields, including ones that hold empty strings.
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("device_info")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }
}
