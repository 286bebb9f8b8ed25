/*
 * Converts between Moshi's JSON stream and org.json JSONObject, so models can hold free-form JSON
 * objects.
 */
package com.tormedex.msgdrops.framework.project.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import java.io.EOFException

import okio.Buffer
import okio.BufferedSource

import org.json.JSONException
import org.json.JSONObject

/**
 * JSONObjectAdapter
 *
 * Enables the ability to have JSONObjects within the model/request responses for apiCalls.
 */
class JSONObjectAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        return try {
            // Only a JSON object is read back as a Map, so arrays, strings, numbers and JSON null
            // all return null instead of throwing.
            val map = reader.readJsonValue() as? Map<*, *> ?: return null
            JSONObject(map)
        } catch (e: JSONException) {
            null
        } catch (e: EOFException) {
            null
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: JSONObject?) {
        if (value != null) {
            val buffer = Buffer()
            buffer.writeUtf8(value.toString()) as BufferedSource
            // Writing a source puts the JSON text in as a raw value rather than a quoted string,
            // and a null value writes nothing.
            writer.value(buffer)
        }
    }
}
