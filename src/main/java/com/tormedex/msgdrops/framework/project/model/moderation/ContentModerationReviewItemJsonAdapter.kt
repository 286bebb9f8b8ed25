/*
 * Converts ContentModerationReviewItem to and from JSON with Moshi. Reading matches each key
 * against a fixed name list, passes each value to a child adapter for its type, and clears one
 * mask bit for each field it sees. If all five fields were read, the primary constructor runs
 * directly; otherwise a constructor found by reflection takes the mask so the declared defaults
 * fill the gaps.
 */
package com.tormedex.msgdrops.framework.project.model.moderation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentModerationReviewItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentModerationReviewItem>() {

    /**
     * Each name's index is the branch number selectName returns in fromJson, so any change to this
     * order must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("moderator_uid", "created_on",
        "content_type", "data", "verdict")

    /**
     * One String adapter serves uid, contentType and verdict; the last argument is the property
     * name Moshi reports in errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uid")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "createdOn")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Any::class.java), emptySet(), "data")

    /**
     * Holds the constructor found by reflection after its first use, so later partial reads skip
     * the lookup; simultaneous first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ContentModerationReviewItem>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ContentModerationReviewItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentModerationReviewItem {
        var uid1: String? = null
        // Starts at 0L instead of null so the reflective call can unbox it when created_on is
        // absent.
        var createdOn1: Long? = 0L
        var contentType1: String? = null
        var data1: Map<String, Any>? = null
        var verdict1: String? = null
        // Each set bit marks a field that was not read and keeps its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws an exception naming both the property and the
                    // key; it does not fall back to the default.
                    uid1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid",
                        "moderator_uid", reader)
                    // Clearing bit 0 marks uid as read; the later branches clear bits 1 to 4 the
                    // same way.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    createdOn1 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdOn",
                        "created_on", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    contentType1 = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("contentType", "content_type", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    data1 = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    verdict1 = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("verdict", "verdict", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()
        // Example: when all five fields are read, -1 with bits 0 to 4 cleared gives 0xFFFFFFE0, so
        // none of the !! casts below can fail.
        if (mask == 0xFFFFFFE0.toInt()) {
            return ContentModerationReviewItem(
                uid = uid1!!,
                createdOn = createdOn1!!,
                contentType = contentType1!!,
                data = data1!!,
                verdict = verdict1!!
            )
        }
        val localConstructor: Constructor<ContentModerationReviewItem>? = this.constructorRef
        // Each bit still set makes this constructor ignore the value passed in and use the
        // declared default; for example, a missing verdict becomes an empty string.
        return (localConstructor ?: ContentModerationReviewItem::class.java.getDeclaredConstructor(
                String::class.java, Long::class.javaPrimitiveType, String::class.java,
                MutableMap::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }).newInstance(uid1, createdOn1, contentType1,
            data1, verdict1, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: ContentModerationReviewItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including fields still at their defaults.
        writer.beginObject()
        writer.name("moderator_uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("created_on")
        longAdapter.toJson(writer, value_.createdOn)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("data")
        mapOfStringAnyAdapter.toJson(writer, value_.data)
        writer.name("verdict")
        stringAdapter.toJson(writer, value_.verdict)
        writer.endObject()
    }
}
