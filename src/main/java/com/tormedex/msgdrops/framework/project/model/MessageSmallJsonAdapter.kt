/*
 * Converts MessageSmall to and from a JSON object with string keys id, media_type and
 * media_thumbnail_url. fromJson records which keys appeared in a bit mask, then uses either the
 * plain constructor or a cached reflective one that fills absent fields from their defaults.
 * toJson always writes all three keys.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MessageSmallJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageSmall>() {
  /**
   * Order matters: selectName returns a key's index in this list, which the when branches in
   * fromJson match on, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "media_type",
      "media_thumbnail_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<MessageSmall>? = null

  override fun toString(): String {
    // 34 is the exact length of the resulting text.
    return buildString(34) {
        append("GeneratedJsonAdapter(").append("MessageSmall").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): MessageSmall {
    var id: String? = null
    var mediaType: String? = null
    var mediaThumbnailUrl: String? = null
    // Bits 1, 2 and 4 stand for id, mediaType and mediaThumbnailUrl. Each starts set and is
    // cleared when its key is read, so a repeated key just overwrites the value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and (1.inv())
        }

        1 -> {
          mediaType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mediaType", "media_type", reader)
          mask = mask and (2.inv())
        }

        2 -> {
          mediaThumbnailUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mediaThumbnailUrl", "media_thumbnail_url", reader)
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
    // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were seen. For
    // example, a body with only id gives mask -2, so the else branch passes -2 and the two bits
    // still set make the constructor use defaults for the other two fields.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters are present
      return MessageSmall(
        id = id!!,
        mediaType = mediaType!!,
        mediaThumbnailUrl = mediaThumbnailUrl!!
      )
    } else {
      // The lookup runs only while constructorRef is empty and is then reused, and the trailing
      // null argument fills the marker parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MessageSmall> = this.constructorRef ?:
          MessageSmall::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
            this.constructorRef = it}
      return localConstructor.newInstance(
          id,
          mediaType,
          mediaThumbnailUrl,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MessageSmall?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("media_type")
    stringAdapter.toJson(writer, value_.mediaType)

    writer.name("media_thumbnail_url")
    stringAdapter.toJson(writer, value_.mediaThumbnailUrl)

    writer.endObject()
  }
}
