/*
 * Converts Profile objects to and from JSON objects through Moshi, mapping snake_case keys such as
 * country_code onto the ten Profile properties. fromJson takes keys in any order, reads each value
 * with one of the shared adapters, and clears one bit of a mask per key seen. When every key was
 * seen, it calls the Profile constructor directly. Otherwise it hands the mask to Kotlin's
 * default-argument constructor through reflection, where each set bit marks a property to fill
 * from its default. toJson writes all ten properties back under the same keys in a fixed order.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Profile>() {
  /**
   * selectName returns a key's position in this list, so the case numbers in fromJson and the mask
   * bits depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid",
      "country_code", "display_name", "username", "photo_url", "photo_thumbnail_url", "bio",
      "following", "following_me", "stats")

  /**
   * One adapter per value type is shared by every field of that type; the last argument only
   * labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "photoUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "following")

  private val userStatsAdapter: JsonAdapter<UserStats> = moshi.adapter(UserStats::class.java,
      emptySet(), "stats")

  /**
   * Filled on the first read that lacks a key. Concurrent first reads may each look it up, but
   * they store the same constructor, so later reads skip the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Profile>? = null

  /**
   * A capacity of 29 is the exact length of the result, GeneratedJsonAdapter(Profile).
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Profile").append(')') }

  override fun fromJson(reader: JsonReader): Profile {
    var uid: String? = null
    var countryCode: String? = null
    var displayName: String? = null
    var username: String? = null
    var photoUrl: String? = null
    var photoThumbnailUrl: String? = null
    var bio: String? = null
    // Starts as false, not null, because the reflective constructor takes primitive booleans and
    // newInstance rejects null for a primitive even when that bit marks the value as defaulted.
    var following: Boolean? = false
    var followingMe: Boolean? = false
    var stats: UserStats? = null
    // All 32 bits start set; key i clears bit i. For example, a body lacking only bio leaves bit 6
    // set, giving 0xfffffc40.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their whole value, nested or not.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          uid = stringAdapter.fromJson(reader)
          if (uid == null) {
            // Required strings reject a JSON null with a JsonDataException naming both the
            // property and the key.
            throw Util.unexpectedNull("uid", "uid", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          countryCode = stringAdapter.fromJson(reader)
          if (countryCode == null) {
            throw Util.unexpectedNull("countryCode", "country_code", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          displayName = stringAdapter.fromJson(reader)
          if (displayName == null) {
            throw Util.unexpectedNull("displayName", "display_name", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          username = stringAdapter.fromJson(reader)
          if (username == null) {
            throw Util.unexpectedNull("username", "username", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // Nullable fields accept a JSON null, but still clear their bit, so an explicit null
          // overrides any default.
          photoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          photoThumbnailUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          following = booleanAdapter.fromJson(reader)
          if (following == null) {
            throw Util.unexpectedNull("following", "following", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          followingMe = booleanAdapter.fromJson(reader)
          if (followingMe == null) {
            throw Util.unexpectedNull("followingMe", "following_me", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          stats = userStatsAdapter.fromJson(reader)
          if (stats == null) {
            throw Util.unexpectedNull("stats", "stats", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The ten low bits are cleared only if every key appeared, so the value equals 0xfffffc00; a
    // repeated key only overwrites its variable.
    if (mask0 == 0xfffffc00.toInt()) {
      // Every property was present, so the primary constructor can be called directly
      return Profile(uid!!, countryCode!!, displayName!!, username!!, photoUrl,
          photoThumbnailUrl, bio, following!!, followingMe!!, stats!!)
    }
    else {
      // The parameter types must match Profile's constructor in order, followed by the int mask
      // and the marker; reordering Profile's properties makes this lookup throw
      // NoSuchMethodException.
      val localConstructor: Constructor<Profile> = this.constructorRef ?:
          Profile::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.java, Boolean::class.java, UserStats::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(uid, countryCode, displayName, username, photoUrl,
          photoThumbnailUrl, bio, following, followingMe, stats, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Profile?) {
    if (value_ == null) {
      // Refuses null so that callers opt in to null handling through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("country_code")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("display_name")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("photo_url")
    // Null values are passed to the writer, which by Moshi's rule drops the name and value unless
    // serializeNulls is on.
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.name("photo_thumbnail_url")
    nullableStringAdapter.toJson(writer, value_.photoThumbnailUrl)
    writer.name("bio")
    nullableStringAdapter.toJson(writer, value_.bio)
    writer.name("following")
    booleanAdapter.toJson(writer, value_.following)
    writer.name("following_me")
    booleanAdapter.toJson(writer, value_.followingMe)
    writer.name("stats")
    userStatsAdapter.toJson(writer, value_.stats)
    writer.endObject()
  }
}
