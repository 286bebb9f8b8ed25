/*
 * Converts ContentModerationReview objects to and from JSON objects with ten snake_case keys,
 * handing each value to a Moshi adapter obtained once at construction. fromJson accepts keys in
 * any order and records in a bitmask which of the ten properties it read. It then calls the
 * primary constructor when all ten were present, or the Kotlin defaults constructor through
 * reflection so that missing properties take their declared defaults. toJson writes all ten keys
 * in a fixed order. The reflective constructor is looked up on first need and cached in
 * constructorRef for later calls.
 */
package com.tormedex.msgdrops.framework.project.model.moderation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentModerationReviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentModerationReview>() {
    /**
     * The position in this list is the value selectName returns, so "id" is 0 and "moderator" is
     * 9; the when branches and the mask bits in fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "object_type",
            "object_id", "object_data", "created_on", "updated_on", "status", "ai", "moderator")

    /**
     * Shared by the five String properties: id, uid, objectType, objectId and status.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                Any::class.java), emptySet(), "objectData")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "createdOn")

    /**
     * One adapter serves both the ai and moderator lists.
     */
    private val listOfContentModerationReviewItemAdapter: JsonAdapter<List<ContentModerationReviewItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                ContentModerationReviewItem::class.java), emptySet(), "ai")

    @Volatile private var constructorRef: Constructor<ContentModerationReview>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ContentModerationReview").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentModerationReview? {
        // Bit i set means property i has not been read; branch i clears bit i. For example,
        // reading only id and status gives -1 and 0xfffffffe, then and 0xffffff7f, which is
        // 0xffffff7e.
        var mask0 = -1
        var id: String? = null
        var uid: String? = null
        var objectType: String? = null
        var objectId: String? = null
        var objectData: Map<String, Any>? = null
        // Kotlin's Long::class.java is the primitive long, so these start at 0L rather than null.
        // This gives the reflective constructor a value it can unbox when the key is absent and
        // the bit tells it to use the default.
        var createdOn: Long? = 0L
        var updatedOn: Long? = 0L
        var status: String? = null
        var ai: List<ContentModerationReviewItem>? = null
        var moderator: List<ContentModerationReviewItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any known key throws JsonDataException through
            // unexpectedNull instead of falling back to a default. A repeated key overwrites the
            // earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uid = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("uid", "uid", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    objectType = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("objectType", "object_type", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    objectId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("objectId", "object_id", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    objectData = mapOfStringAnyAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("objectData", "object_data", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    createdOn = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("createdOn", "created_on", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    updatedOn = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("updatedOn", "updated_on", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    status = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    ai = listOfContentModerationReviewItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ai", "ai", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    moderator = listOfContentModerationReviewItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("moderator", "moderator", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has its low ten bits clear, which happens only when every one of the ten keys
        // was read at least once.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ContentModerationReview(
                id = id!!,
                uid = uid!!,
                objectType = objectType!!,
                objectId = objectId!!,
                objectData = objectData!!,
                createdOn = createdOn!!,
                updatedOn = updatedOn!!,
                status = status!!,
                ai = ai!!,
                moderator = moderator!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ContentModerationReview> =
                this.constructorRef ?: ContentModerationReview::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Map::class.java,
                Long::class.java,
                Long::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing arguments are the mask, whose set bits tell the defaults constructor
            // which parameters to replace with their defaults, and null for the marker parameter.
            // Absent reference-type properties arrive here as null and are not used because their
            // bit is set.
            return localConstructor.newInstance(
                id,
                uid,
                objectType,
                objectId,
                objectData,
                createdOn,
                updatedOn,
                status,
                ai,
                moderator,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; wrapping this adapter with nullSafe()
     * handles nulls before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: ContentModerationReview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key names match those in options, and all ten are always written. Decoding this
        // output therefore clears every mask bit and takes the direct-constructor branch.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("object_type")
        stringAdapter.toJson(writer, value_.objectType)
        writer.name("object_id")
        stringAdapter.toJson(writer, value_.objectId)
        writer.name("object_data")
        mapOfStringAnyAdapter.toJson(writer, value_.objectData)
        writer.name("created_on")
        longAdapter.toJson(writer, value_.createdOn)
        writer.name("updated_on")
        longAdapter.toJson(writer, value_.updatedOn)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("ai")
        listOfContentModerationReviewItemAdapter.toJson(writer, value_.ai)
        writer.name("moderator")
        listOfContentModerationReviewItemAdapter.toJson(writer, value_.moderator)
        writer.endObject()
    }
}
