/*
 * Converts UserStats to and from a JSON object with the keys messages_count, following_count and
 * followers_count, using one Long adapter from the given Moshi for all three values. fromJson
 * accepts the keys in any order and records in a bit mask which ones appeared. When all three
 * appeared it calls the plain constructor. Otherwise it calls a cached reflective constructor that
 * fills the absent fields with their declared defaults. toJson writes all three keys in a fixed
 * order.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserStatsJsonAdapter(moshi: Moshi) : JsonAdapter<UserStats>() {
  /**
   * The index of each name here is the branch number that selectName returns in fromJson, so
   * reordering this list would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("messages_count",
      "following_count", "followers_count")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "messagesCount")

  @Volatile
  private var constructorRef: Constructor<UserStats>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("UserStats").append(')') }

  override fun fromJson(reader: JsonReader): UserStats? {
    // These values are placeholders for absent keys: the mask tells the defaults constructor to
    // ignore them and use the declared defaults instead.
    var messagesCount: Long? = 0L
    var followingCount: Long? = 0L
    var followersCount: Long? = 0L
    // A set bit means that field's key was not seen: bit 0 is messagesCount, bit 1 followingCount
    // and bit 2 followersCount.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a present key throws instead of falling back to the default;
          // only a missing key gets the default.
          messagesCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messagesCount",
              "messages_count", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          followingCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followingCount",
              "following_count", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          followersCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followersCount",
              "followers_count", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, with all three keys present bits 0 to 2 are cleared, leaving 0xfffffff8. If
    // following_count is missing the mask ends as 0xfffffffa, so the reflective branch runs.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      UserStats(
          messagesCount = messagesCount!!,
          followingCount = followingCount!!,
          followersCount = followersCount!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      (this.constructorRef ?:
          UserStats::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
          messagesCount, followingCount, followersCount, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserStats?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Output order does not depend on the order the keys were read in.
    writer.name("messages_count")
    longAdapter.toJson(writer, value_.messagesCount)
    writer.name("following_count")
    longAdapter.toJson(writer, value_.followingCount)
    writer.name("followers_count")
    longAdapter.toJson(writer, value_.followersCount)
    writer.endObject()
  }
}
