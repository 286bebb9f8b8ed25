/*
 * Converts User to and from JSON with Moshi, handing each property to a per-type adapter fetched
 * once at construction. fromJson walks the object's keys, fills local variables and records in a
 * bitmask which properties appeared. toJson writes all eight keys in a fixed order. When some keys
 * are missing, fromJson falls back to a reflective constructor that applies the data class
 * defaults, and caches that constructor for later calls.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonAdapter constructor(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * The key order here fixes the indices 0 to 7 that selectName returns and that the when
     * branches below handle.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("uid", "first_name", "last_name", "birth_date", "email", "gender",
            "verified", "profile")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uid")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "birthDate")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "verified")
    private val profileAdapter: JsonAdapter<Profile> =
        moshi.adapter(Profile::class.java, emptySet(), "profile")

    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun fromJson(reader: JsonReader): User {
        var uid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var birthDate = 0L
        var email: String? = null
        var gender: String? = null
        var verified = false
        var profile: Profile? = null
        // Bit i stands for property i in options order. Starting from -1, all bits are set,
        // meaning use the default, and each key that is read clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws rather than falling
                    // back to the default.
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "first_name", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "last_name", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    birthDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDate", "birth_date", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // email accepts null, and reading it clears its bit even then, so an explicit
                    // null is kept.
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    verified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verified", "verified", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    profile = profileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profile", "profile", reader)
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor can be used directly.
        return if (mask0 == -256) {
            User(uid as String, firstName as String, lastName as String, birthDate,
                email, gender as String,
                verified, profile as Profile)
        } else {
            // Example: JSON with only uid and first_name leaves mask0 = -1 with bits 0 and 1
            // cleared, which is -4. Bits 2 to 7 stay set, so lastName through profile take their
            // declared defaults, and the default profile is built from the uid that was read.
            val localConstructor = constructorRef ?: User::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Long::class.java, String::class.java, String::class.java, Boolean::class.java,
                Profile::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The trailing null fills the marker parameter. Variables still null for unread
            // properties are ignored, because their set mask bits make the constructor use
            // defaults.
            localConstructor.newInstance(uid, firstName, lastName, birthDate, email, gender,
                verified, profile, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        // Throws on null instead of writing a JSON null, so callers need nullSafe() for nullable
        // values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("birth_date")
        longAdapter.toJson(writer, value.birthDate)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("verified")
        booleanAdapter.toJson(writer, value.verified)
        writer.name("profile")
        profileAdapter.toJson(writer, value.profile)
        writer.endObject()
    }

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("User").append(')')
    }
}
