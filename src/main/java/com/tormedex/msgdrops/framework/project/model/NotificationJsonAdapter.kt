/*
 * Converts `Notification` to and from JSON with Moshi, under the keys listed in `options`.
 * `fromJson` accepts keys in any order and clears one bit of `mask1` for each key it sees. If all
 * seven appear, it calls the constructor directly. Otherwise it calls Kotlin's synthetic defaults
 * constructor through reflection, passing the mask so that absent fields take their declared
 * defaults. `toJson` always writes all seven keys in one fixed order.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationJsonAdapter(moshi: Moshi) : JsonAdapter<Notification>() {
  /**
   * `selectName` returns a name's index in this list, or -1 if it is absent, so the `when`
   * branches in `fromJson` depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "activity_type",
      "message", "sender", "created_on", "seen")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableMessageSmallAdapter: JsonAdapter<MessageSmall?> =
      moshi.adapter(MessageSmall::class.java, emptySet(), "message")

  private val ownerAdapter: JsonAdapter<Owner> = moshi.adapter(Owner::class.java, emptySet(),
      "sender")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "createdOn")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "seen")

  @Volatile
  private var constructorRef: Constructor<Notification>? = null

  /**
   * The capacity of 34 is the exact length of "GeneratedJsonAdapter(Notification)": 21 + 12 + 1
   * characters.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Notification").append(')')
  }

  override fun fromJson(reader: JsonReader): Notification {
    var id: String? = null
    var uid: String? = null
    var activityType: String? = null
    var message: MessageSmall? = null
    var sender: Owner? = null
    // `createdOn` and `seen` start non-null so the reflective call can pass primitive arguments
    // when those keys are missing. The mask tells the constructor to ignore these placeholder
    // values.
    var createdOn: Long? = 0L
    var seen: Boolean? = false
    reader.beginObject()
    // All bits start set, meaning "use default". Field i clears bit i.
    var mask1 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null field throws through `Util.unexpectedNull`. If a key
          // appears twice, the later value wins.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        1 -> {
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        2 -> {
          activityType = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("activityType", "activity_type", reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        3 -> {
          // `message` is nullable, so an explicit null is accepted and still clears bit 3.
          message = nullableMessageSmallAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        4 -> {
          sender = ownerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sender", "sender",
              reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        5 -> {
          createdOn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdOn",
              "created_on", reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        6 -> {
          seen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seen", "seen",
              reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The low seven bits are cleared only when every key was present. For example, JSON holding
    // just "id" and "uid" leaves 0xfffffffc, so bits 2 to 6 make the constructor use defaults for
    // the other five.
    return if (mask1 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Notification(
          id = id as String,
          uid = uid as String,
          activityType = activityType as String,
          message = message,
          sender = sender as Owner,
          createdOn = createdOn as Long,
          seen = seen as Boolean
          )
    } else {
      // Reflectively invoke the synthetic defaults constructor (!= the empty constructor)
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<Notification> = this.constructorRef ?:
          Notification::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, MessageSmall::class.java, Owner::class.java,
          java.lang.Long.TYPE, java.lang.Boolean.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The arguments are the seven field values, the mask, and null for the
      // `DefaultConstructorMarker` slot.
      localConstructor.newInstance(
          id,
          uid,
          activityType,
          message,
          sender,
          createdOn,
          seen,
          mask1,
          null
          )
    }
  }

  /**
   * The key names match `options` exactly, so the output of `toJson` reads back through `fromJson`
   * with every mask bit cleared.
   */
  override fun toJson(writer: JsonWriter, value_: Notification?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("activity_type")
    stringAdapter.toJson(writer, value_.activityType)
    writer.name("message")
    nullableMessageSmallAdapter.toJson(writer, value_.message)
    writer.name("sender")
    ownerAdapter.toJson(writer, value_.sender)
    writer.name("created_on")
    longAdapter.toJson(writer, value_.createdOn)
    writer.name("seen")
    booleanAdapter.toJson(writer, value_.seen)
    writer.endObject()
  }
}
