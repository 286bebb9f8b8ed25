/*
 * Converts UserUpdate to and from a JSON object with the keys photo_url, first_name, last_name and
 * bio, passing all four through one nullable String adapter. fromJson accepts the keys in any
 * order and records in a bit mask which ones were present. When all four were present it builds
 * the object directly. Otherwise it uses a cached reflective constructor that applies declared
 * defaults to the missing fields. toJson writes the four names in a fixed order.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserUpdateJsonAdapter(moshi: Moshi) : JsonAdapter<UserUpdate>() {
  /**
   * The positions 0 to 3 in this list match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("photo_url", "first_name",
      "last_name", "bio")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "photoUrl")

  @Volatile
  private var constructorRef: Constructor<UserUpdate>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserUpdate").append(')') }

  override fun fromJson(reader: JsonReader): UserUpdate? {
    var photoUrl: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var bio: String? = null
    // Bits 0 to 3 stand for photoUrl, firstName, lastName and bio, and a set bit means that key
    // was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike the UserStats adapter, an explicit JSON null is accepted here and still clears
          // the bit, so null is stored instead of the default.
          photoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          bio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, if only first_name and bio arrive, bits 1 and 3 are cleared, giving 0xfffffff5.
    // That does not equal 0xfffffff0, so defaults are applied to photoUrl and lastName.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      UserUpdate(
          photoUrl = photoUrl,
          firstName = firstName,
          lastName = lastName,
          bio = bio
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      (this.constructorRef ?:
          UserUpdate::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(photoUrl,
          firstName, lastName, bio, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserUpdate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The field order here matches the read order, but readers do not depend on it.
    writer.name("photo_url")
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("bio")
    nullableStringAdapter.toJson(writer, value_.bio)
    writer.endObject()
  }
}
