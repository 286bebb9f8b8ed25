/*
 * Converts RegisterInfo objects to and from JSON objects through Moshi, using one adapter for
 * nullable strings and one for a nullable Long. fromJson accepts any key order and lets any of the
 * nine keys be missing or null, clearing one mask bit per key seen. A fully present object goes
 * straight to the constructor; any other object goes through Kotlin's default-argument
 * constructor, found by reflection and cached. toJson writes all nine keys in declaration order.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegisterInfo>() {
  /**
   * Case numbers in fromJson and mask bit positions follow this list's order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "first_name",
      "last_name", "photo_url", "gender", "birth_date", "provider_id", "provider_uid",
      "provider_access_token")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "username")

  /**
   * Uses the boxed Long type so that a JSON null can be read as null instead of failing as a
   * primitive.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "birthDate")

  /**
   * Cached after the first reflective lookup, so only the first incomplete read pays for it.
   */
  @Volatile
  private var constructorRef: Constructor<RegisterInfo>? = null

  /**
   * 34 is the exact length of GeneratedJsonAdapter(RegisterInfo).
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RegisterInfo").append(')') }

  override fun fromJson(reader: JsonReader): RegisterInfo {
    var username: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var photoUrl: String? = null
    var gender: String? = null
    var birthDate: Long? = null
    var providerId: String? = null
    var providerUid: String? = null
    var providerAccessToken: String? = null
    // Key i clears bit i. For example, a body missing only birth_date keeps bit 5 set, giving
    // 0xfffffe20.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognised keys are skipped with their values rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          photoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          gender = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          birthDate = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          providerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          providerUid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          providerAccessToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Clearing the nine low bits yields 0xfffffe00, reached only when every key appeared.
    if (mask0 == 0xfffffe00.toInt()) {
      return RegisterInfo(username, firstName, lastName, photoUrl, gender, birthDate, providerId,
          providerUid, providerAccessToken)
    }
    else {
      // Because every default in RegisterInfo is null and unread variables are also null, this
      // path builds the same object as a direct call, at the cost of reflection. The types must
      // stay in RegisterInfo's parameter order.
      val localConstructor: Constructor<RegisterInfo> = this.constructorRef ?:
          RegisterInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(username, firstName, lastName, photoUrl, gender,
          birthDate, providerId, providerUid, providerAccessToken, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RegisterInfo?) {
    if (value_ == null) {
      // Null must be handled through nullSafe() rather than here.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("photo_url")
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("birth_date")
    // A null birthDate goes to the writer as a null value, which is dropped unless serializeNulls
    // is on.
    nullableLongAdapter.toJson(writer, value_.birthDate)
    writer.name("provider_id")
    nullableStringAdapter.toJson(writer, value_.providerId)
    writer.name("provider_uid")
    nullableStringAdapter.toJson(writer, value_.providerUid)
    writer.name("provider_access_token")
    nullableStringAdapter.toJson(writer, value_.providerAccessToken)
    writer.endObject()
  }
}
