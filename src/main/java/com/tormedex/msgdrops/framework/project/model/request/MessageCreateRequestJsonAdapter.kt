/*
 * Converts between JSON objects and MessageCreateRequest for Moshi, reading the six snake_case
 * keys in any order and writing them back in a fixed order. fromJson stores each field in a local
 * and uses a bit mask to record whether media_type and shared_with, the two fields with defaults,
 * were seen. It calls the direct constructor when both were seen, or else a cached reflective
 * lookup of the defaults constructor. The other four fields are required, so a JSON null or a
 * missing key throws instead of building a partial object.
 */
package com.tormedex.msgdrops.framework.project.model.request

import com.tormedex.msgdrops.framework.project.model.LatLng
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNREACHABLE_CODE")
class MessageCreateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageCreateRequest>() {

    /**
     * selectName returns the position of the matched key in this list, so the when branches in
     * fromJson must keep the same order; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("media_type",
        "text",
        "location",
        "visibility",
        "category",
        "shared_with")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "mediaType")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "text")
    private val latLngAdapter: JsonAdapter<LatLng> = moshi.adapter(LatLng::class.java, emptySet(),
        "location")
    private val mutableListOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "sharedWith")

    @Volatile
    private var constructorRef: Constructor<MessageCreateRequest>? = null

    override fun toString(): kotlin.String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MessageCreateRequest").append(')') }

    override fun fromJson(
        reader: JsonReader
    ): MessageCreateRequest {
        // Starts with every bit set. Bits 0 and 5 are cleared when media_type and shared_with
        // (constructor parameters 0 and 5) are read, and any bit still set tells the defaults
        // constructor to use that parameter's default.
        var mask: Int = 0xffffffff.toInt()
        var mediaType: String? = null
        var text: String? = null
        var location: LatLng? = null
        var visibility: String? = null
        var category: String? = null
        var sharedWith: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mediaType = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so null then replaces the
                    // default instead of falling back to it.
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    // A present key with a null value fails here; an absent key is caught after
                    // the loop by missingProperty.
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                }
                2 -> {
                    location = latLngAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
                        "location", reader)
                }
                3 -> {
                    visibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "visibility", "visibility", reader)
                }
                4 -> {
                    category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "category", "category", reader)
                }
                5 -> {
                    sharedWith = mutableListOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sharedWith", "shared_with", reader)
                    mask = mask and 0x00000020.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffde is every bit except 0x01 and 0x20. Example: an object with media_type but no
        // shared_with leaves mask at 0xfffffffe, which does not match, so the reflective branch
        // runs.
        if (mask == 0xffffffde.toInt()) { // All parameters with defaults are set, invoke the constructor directly
            val creator = MessageCreateRequest.CREATOR
            return MessageCreateRequest(
                mediaType,
                text ?: throw Util.missingProperty("text", "text", reader),
                location ?: throw Util.missingProperty("location", "location", reader),
                visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
                category ?: throw Util.missingProperty("category", "category", reader),
                sharedWith as MutableList<String>
            )
        } else { // Reflectively invoke the synthetic defaults constructor (marker is null)

            // The parameter types mirror the six fields, followed by the Int mask and the marker
            // type. If MessageCreateRequest's properties change, this list must change with them
            // or getDeclaredConstructor throws.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<MessageCreateRequest> =
                this.constructorRef
                    ?: MessageCreateRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, LatLng::class.java, String::class.java, String::class.java,
                        MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // Passing mask makes the synthetic constructor use the default for each parameter
            // whose bit is still set. The required fields are checked in order, so the first
            // missing one is the one reported.
            return localConstructor.newInstance(
                mediaType,
                text ?: throw Util.missingProperty("text", "text", reader),
                location ?: throw Util.missingProperty("location", "location", reader),
                visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
                category ?: throw Util.missingProperty("category", "category", reader),
                sharedWith,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MessageCreateRequest?): kotlin.Unit {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // All six keys are written on every call, in the order of options, and media_type is
        // passed to nullableStringAdapter even when it is null.
        writer.name("media_type")
        nullableStringAdapter.toJson(writer, value_.mediaType)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("location")
        latLngAdapter.toJson(writer, value_.location)
        writer.name("visibility")
        stringAdapter.toJson(writer, value_.visibility)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("shared_with")
        mutableListOfStringAdapter.toJson(writer, value_.sharedWith)
        writer.endObject()
    }

}
