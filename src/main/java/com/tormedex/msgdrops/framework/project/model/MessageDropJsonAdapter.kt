/*
 * Converts MessageDrop objects to and from JSON with Moshi, passing each field to an adapter
 * obtained once from the Moshi instance at construction. Reading matches each key against a fixed
 * name table, null-checks every value except media, and records which of the 18 keys were seen in
 * a bitmask. When all 18 were seen it calls the constructor directly. Otherwise it calls, through
 * reflection, the constructor that fills the missing parameters with their declared defaults, and
 * caches that lookup. Writing emits all 18 keys in the same order and under the same names that
 * reading accepts.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageDropJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageDrop>() {
  /**
   * selectName returns a key's position in this list, and fromJson's branches 0 to 17 depend on
   * that order, as do its mask bits (key n clears bit 1 shl n), so a new key must be appended here
   * and handled in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "owner", "text", "category",
      "media", "visibility", "created_on", "updated_on", "expiration_date", "location", "state",
      "shared_with", "stats", "seen", "keepsaked", "liked", "canView", "localDbTimestamp")

  /**
   * One String adapter serves id, text, category, visibility and state; longAdapter and
   * booleanAdapter below are likewise shared by every field of their type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val ownerAdapter: JsonAdapter<Owner> = moshi.adapter(Owner::class.java, emptySet(),
      "owner")

  private val nullableMediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java,
      emptySet(), "media")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdOn")

  private val latLngAdapter: JsonAdapter<LatLng> = moshi.adapter(LatLng::class.java, emptySet(),
      "location")

  private val mutableListOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sharedWith")

  private val messageStatsAdapter: JsonAdapter<MessageStats> = moshi.adapter(MessageStats::class.java,
      emptySet(), "stats")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "seen")

  /**
   * Caches the defaults constructor after its first lookup, so later reads with missing keys skip
   * getDeclaredConstructor; volatile makes a stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<MessageDrop>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MessageDrop").append(')') }

  /**
   * Expects the reader at the start of a JSON object and consumes it through its closing brace; a
   * key other than media holding JSON null throws through Util.unexpectedNull, which names both
   * the property and its JSON key.
   */
  override fun fromJson(reader: JsonReader): MessageDrop {
    var localId: String? = null
    var owner: Owner? = null
    var text: String? = null
    var category: String? = null
    var media: Media? = null
    var visibility: String? = null
    // The Long and Boolean locals start at 0L or false rather than null because, when a key is
    // absent, they are still passed to the reflective constructor, whose primitive parameters
    // cannot take null; that constructor then uses the declared default instead.
    var createdOn: Long? = 0L
    var updatedOn: Long? = 0L
    var expirationDate: Long? = 0L
    var location: LatLng? = null
    var state: String? = null
    var sharedWith: List<String>? = null
    var stats: MessageStats? = null
    var seen: Boolean? = false
    var keepsaked: Boolean? = false
    var liked: Boolean? = false
    var canView: Boolean? = false
    var localDbTimestamp: Long? = 0L
    reader.beginObject()
    // Starts with every bit set, and reading the key at options index n clears bit n, so any of
    // the low 18 bits still set marks a key that never appeared.
    var mask0 = -1
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value replaces the earlier one; its
      // bit is already clear, so the mask does not change.
      when (reader.selectName(options)) {
        0 -> {
            localId = stringAdapter.fromJson(reader)
            if (localId == null) {
                throw Util.unexpectedNull("id", "id", reader)
            }
            mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
            owner = ownerAdapter.fromJson(reader)
            if (owner == null) {
                throw Util.unexpectedNull("owner", "owner", reader)
            }
            mask0 = mask0 and (0x00000002).inv()
        }
        2 -> {
            text = stringAdapter.fromJson(reader)
            if (text == null) {
                throw Util.unexpectedNull("text", "text", reader)
            }
            mask0 = mask0 and (0x00000004).inv()
        }
        3 -> {
            category = stringAdapter.fromJson(reader)
            if (category == null) {
                throw Util.unexpectedNull("category", "category", reader)
            }
            mask0 = mask0 and (0x00000008).inv()
        }
        // media is the only field allowed to be JSON null, so it has no null check but still
        // clears its bit, which keeps the explicit null instead of the default.
        4 -> {
            media = nullableMediaAdapter.fromJson(reader)
            mask0 = mask0 and (0x00000010).inv()
        }
        5 -> {
            visibility = stringAdapter.fromJson(reader)
            if (visibility == null) {
                throw Util.unexpectedNull("visibility", "visibility", reader)
            }
            mask0 = mask0 and (0x00000020).inv()
        }
        6 -> {
            createdOn = longAdapter.fromJson(reader)
            if (createdOn == null) {
                throw Util.unexpectedNull("createdOn", "created_on", reader)
            }
            mask0 = mask0 and (0x00000040).inv()
        }
        7 -> {
            updatedOn = longAdapter.fromJson(reader)
            if (updatedOn == null) {
                throw Util.unexpectedNull("updatedOn", "updated_on", reader)
            }
            mask0 = mask0 and (0x00000080).inv()
        }
        8 -> {
            expirationDate = longAdapter.fromJson(reader)
            if (expirationDate == null) {
                throw Util.unexpectedNull("expirationDate", "expiration_date", reader)
            }
            mask0 = mask0 and (0x00000100).inv()
        }
        9 -> {
            location = latLngAdapter.fromJson(reader)
            if (location == null) {
                throw Util.unexpectedNull("location", "location", reader)
            }
            mask0 = mask0 and (0x00000200).inv()
        }
        10 -> {
            state = stringAdapter.fromJson(reader)
            if (state == null) {
                throw Util.unexpectedNull("state", "state", reader)
            }
            mask0 = mask0 and (0x00000400).inv()
        }
        11 -> {
            sharedWith = mutableListOfStringAdapter.fromJson(reader)
            if (sharedWith == null) {
                throw Util.unexpectedNull("sharedWith", "shared_with", reader)
            }
            mask0 = mask0 and (0x00000800).inv()
        }
        12 -> {
            stats = messageStatsAdapter.fromJson(reader)
            if (stats == null) {
                throw Util.unexpectedNull("stats", "stats", reader)
            }
            mask0 = mask0 and (0x00001000).inv()
        }
        13 -> {
            seen = booleanAdapter.fromJson(reader)
            if (seen == null) {
                throw Util.unexpectedNull("seen", "seen", reader)
            }
            mask0 = mask0 and (0x00002000).inv()
        }
        14 -> {
            keepsaked = booleanAdapter.fromJson(reader)
            if (keepsaked == null) {
                throw Util.unexpectedNull("keepsaked", "keepsaked", reader)
            }
            mask0 = mask0 and (0x00004000).inv()
        }
        15 -> {
            liked = booleanAdapter.fromJson(reader)
            if (liked == null) {
                throw Util.unexpectedNull("liked", "liked", reader)
            }
            mask0 = mask0 and (0x00008000).inv()
        }
        16 -> {
            canView = booleanAdapter.fromJson(reader)
            if (canView == null) {
                throw Util.unexpectedNull("canView", "canView", reader)
            }
            mask0 = mask0 and (0x00010000).inv()
        }
        17 -> {
            localDbTimestamp = longAdapter.fromJson(reader)
            if (localDbTimestamp == null) {
                throw Util.unexpectedNull("localDbTimestamp", "localDbTimestamp", reader)
            }
            mask0 = mask0 and (0x00020000).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // ~0x3FFFF has only the low 18 bits clear, so equality means every key was present. For
    // example, if only expiration_date (index 8) was missing, mask0 keeps bit 0x100 and equals
    // ~0x3FEFF, so the defaults branch runs.
    if (mask0 == 0x0003FFFF.inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      // Each value was null-checked when read, so these casts only fail if the key was absent, and
      // this branch excludes that case.
      return MessageDrop(
          localId as String,
          owner as Owner,
          text as String,
          category as String,
          media,
          visibility as String,
          createdOn!!,
          updatedOn!!,
          expirationDate!!,
          location as LatLng,
          state as String,
          sharedWith as MutableList<String>,
          stats as MessageStats,
          seen!!,
          keepsaked!!,
          liked!!,
          canView!!,
          localDbTimestamp!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MessageDrop> = this.constructorRef ?: MessageDrop::class.java.getDeclaredConstructor(String::class.java, Owner::class.java, String::class.java,
          String::class.java, Media::class.java, String::class.java, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, LatLng::class.java,
          String::class.java, List::class.java, MessageStats::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The argument types passed to getDeclaredConstructor must list MessageDrop's constructor
        // parameters in order, followed by the Int mask and the marker type, or the lookup throws
        // NoSuchMethodException.
        this.constructorRef = it
      }
      // Arguments follow the constructor order, and mask0 tells the constructor which parameters
      // to replace with their defaults: a set bit means the default is used. The trailing null
      // fills the marker slot.
      return localConstructor.newInstance(
          localId,
          owner,
          text,
          category,
          media,
          visibility,
          createdOn,
          updatedOn,
          expirationDate,
          location,
          state,
          sharedWith,
          stats,
          seen,
          keepsaked,
          liked,
          canView,
          localDbTimestamp,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the keys exactly as they are listed in options, so fromJson finds all 18 keys in this
   * output and takes the direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: MessageDrop?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("owner")
    ownerAdapter.toJson(writer, value_.owner)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("media")
    nullableMediaAdapter.toJson(writer, value_.media)
    writer.name("visibility")
    stringAdapter.toJson(writer, value_.visibility)
    writer.name("created_on")
    longAdapter.toJson(writer, value_.createdOn)
    writer.name("updated_on")
    longAdapter.toJson(writer, value_.updatedOn)
    writer.name("expiration_date")
    longAdapter.toJson(writer, value_.expirationDate)
    writer.name("location")
    latLngAdapter.toJson(writer, value_.location)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("shared_with")
    mutableListOfStringAdapter.toJson(writer, value_.sharedWith)
    writer.name("stats")
    messageStatsAdapter.toJson(writer, value_.stats)
    writer.name("seen")
    booleanAdapter.toJson(writer, value_.seen)
    writer.name("keepsaked")
    booleanAdapter.toJson(writer, value_.keepsaked)
    writer.name("liked")
    booleanAdapter.toJson(writer, value_.liked)
    writer.name("canView")
    booleanAdapter.toJson(writer, value_.canView)
    writer.name("localDbTimestamp")
    longAdapter.toJson(writer, value_.localDbTimestamp)
    writer.endObject()
  }
}
