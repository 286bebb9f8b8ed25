/*
 * Converts NewMessage to and from a JSON object with string keys id, video_upload_path and
 * photo_upload_path. fromJson fills locals and a presence mask as keys arrive and skips unknown
 * keys. It then builds the object directly or through a cached constructor that takes the mask.
 * toJson writes all three values.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class NewMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "video_upload_path",
      "photo_upload_path")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<NewMessage>? = null

  override fun toString(): String {
    // 32 is the exact length of the resulting text.
    return buildString(32) {
        append("GeneratedJsonAdapter(").append("NewMessage").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): NewMessage {
    var id: String? = null
    var videoUploadPath: String? = null
    var photoUploadPath: String? = null
    // Bits 1, 2 and 4 mark id, videoUploadPath and photoUploadPath as still missing; -1 starts
    // with all of them set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and (1.inv())
        }

        1 -> {
          // A JSON null for a path throws, so a key that is present can never leave a null field.
          videoUploadPath = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("videoUploadPath", "video_upload_path", reader)
          mask = mask and (2.inv())
        }

        2 -> {
          photoUploadPath = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("photoUploadPath", "photo_upload_path", reader)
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
    // With all three keys read the mask is -8 and every value is non-null, so the !! calls cannot
    // fail here.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters are present
      return NewMessage(
        id = id!!,
        videoUploadPath = videoUploadPath!!,
        photoUploadPath = photoUploadPath!!
      )
    } else {
      // For an empty object the mask stays -1 and null is passed for each string. Every field then
      // takes its empty-string default because its bit is still set, and the trailing null fills
      // the marker parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NewMessage> = this.constructorRef ?:
          NewMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
            this.constructorRef = it}
      return localConstructor.newInstance(
          id,
          videoUploadPath,
          photoUploadPath,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NewMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("video_upload_path")
    stringAdapter.toJson(writer, value_.videoUploadPath)

    writer.name("photo_upload_path")
    stringAdapter.toJson(writer, value_.photoUploadPath)

    writer.endObject()
  }
}
