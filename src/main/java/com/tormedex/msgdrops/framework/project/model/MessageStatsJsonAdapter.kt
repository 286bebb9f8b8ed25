/*
 * Converts MessageStats to and from a JSON object with integer keys pickup_count, likes_count and
 * keepsake_count, using one primitive int adapter. fromJson tracks the keys it has seen in a bit
 * mask and chooses between the plain constructor and a cached reflective one that takes the mask.
 * toJson writes all three counts.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MessageStatsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageStats>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pickup_count", "likes_count",
      "keepsake_count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "pickupCount")

  @Volatile
  private var constructorRef: Constructor<MessageStats>? = null

  override fun toString(): String {
    return buildString(34) {
        append("GeneratedJsonAdapter(").append("MessageStats").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): MessageStats {
    // Starting at 0 rather than null keeps the !! calls below and the boxed arguments to
    // newInstance non-null even for absent keys, since reflection must unbox them into int
    // parameters.
    var pickupCount: Int? = 0
    var likesCount: Int? = 0
    var keepsakeCount: Int? = 0
    // Each key read clears its bit: 1 for pickupCount, 2 for likesCount, 4 for keepsakeCount.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pickupCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pickupCount",
              "pickup_count", reader)
          mask = mask and (1.inv())
        }

        1 -> {
          likesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likesCount",
              "likes_count", reader)
          mask = mask and (2.inv())
        }

        2 -> {
          keepsakeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keepsakeCount",
              "keepsake_count", reader)
          mask = mask and (4.inv())
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, a body with only likes_count gives -1 and not 2, which is -3. That differs from
    // -8, so the else path runs, and bits 1 and 4, still set, select the defaults for pickupCount
    // and keepsakeCount.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters are present
      return MessageStats(
        pickupCount = pickupCount!!,
        likesCount = likesCount!!,
        keepsakeCount = keepsakeCount!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MessageStats> = this.constructorRef ?:
          MessageStats::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it}
      return localConstructor.newInstance(
          pickupCount,
          likesCount,
          keepsakeCount,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MessageStats?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("pickup_count")
    intAdapter.toJson(writer, value_.pickupCount)

    writer.name("likes_count")
    intAdapter.toJson(writer, value_.likesCount)

    writer.name("keepsake_count")
    intAdapter.toJson(writer, value_.keepsakeCount)

    writer.endObject()
  }
}
