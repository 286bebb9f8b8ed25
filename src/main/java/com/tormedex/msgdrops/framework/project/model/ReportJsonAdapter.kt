/*
 * Moshi adapter that converts a Report to and from a JSON object whose timestamp and suspect keys
 * use snake_case. Reading matches each key against a fixed option list and fills nullable locals.
 * A bitmask tracks which of the five defaultable fields were seen. The object is built with the
 * plain constructor when all five appeared, or through a cached reflective defaults constructor
 * otherwise. Writing emits all eight fields in a fixed order.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportJsonAdapter(moshi: Moshi) : JsonAdapter<Report>() {

	/**
	 * Order matters: selectName returns the index into this list, and the when branches in
	 * fromJson rely on those indices.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id",
			"uid",
			"text",
			"status",
			"reason",
			"created_on",
			"suspect_id",
			"suspect_type")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,emptySet(), "createdOn")

	@Volatile
	private var constructorRef: Constructor<Report>? = null

	override fun toString(): String {
		return "GeneratedJsonAdapter(Report)"
	}

	override fun fromJson(reader: JsonReader): Report {

		var id: String? = null
		var uid: String? = null
		var text: String? = null
		var status: String? = null
		var reason: String? = null
		var reportCreatedOn: Long? = null
		var suspectId: String? = null
		var suspectType: String? = null
		// Bits still set mark defaulted parameters for the synthetic constructor
		var mask0 = -1
		reader.beginObject()

		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				-1 -> {
					// Unknown keys are skipped together with their values, so extra fields do not
					// fail parsing.
					reader.skipName()
					reader.skipValue()
					continue
				}
				0 -> {
					id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
					// Clearing bit 0 records that id was supplied; bits 0 to 4 map in order to the
					// five fields that have defaults.
					mask0 = mask0 and 1.inv()
					continue
				}

				1 -> {
					uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
					mask0 = mask0 and 2.inv()
					continue
				}

				2 -> {
					text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
					mask0 = mask0 and 4.inv()
					continue
				}

				3 -> {
					status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
					mask0 = mask0 and 8.inv()
					continue
				}
				4 -> {
					reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
					mask0 = mask0 and 16.inv()
					continue
				}

				5 -> {
					// created_on has no default, so it has no mask bit; its absence is caught
					// after the loop by missingProperty.
					reportCreatedOn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdOn", "created_on", reader)
				}

				6 -> {
					// suspect_id likewise has no default and leaves the mask unchanged.
					suspectId =
							stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suspectId", "suspect_id", reader)
					continue
				}
				7 -> {
					suspectType =
							stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suspectType", "suspect_type", reader)
				}
			}
		}
		reader.endObject()
		// -32 is -1 with its low five bits cleared, meaning every defaultable field appeared, so
		// the casts below cannot fail and the ordinary constructor suffices.
		if (mask0 == -32) {
			return Report(id as String,
					uid as String,
					text as String,
					status as String,
					reason as String,
				reportCreatedOn ?: throw Util.missingProperty("createdOn", "created_on", reader),
					suspectId ?: throw Util.missingProperty("suspectId", "suspect_id", reader),
					suspectType ?: throw Util.missingProperty("suspectType", "suspect_type", reader)
			)
		} else {
			// Example: if only reason is absent, mask0 ends as -16 with bit 4 still set, so this
			// path runs and the constructor fills reason with its declared empty default.
			val cachedConstructor = constructorRef
			val localConstructor: Constructor<Report> = if (cachedConstructor == null) {
				val reportClass = Report::class.java
                // Kotlin's synthetic defaults constructor takes the eight fields, then the mask as
                // an int, then a marker parameter, in that order.
                constructorRef = reportClass.getDeclaredConstructor(String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
				constructorRef!!
            } else {
                cachedConstructor
            }
            // Ten slots match that signature; null entries for absent defaultable fields are
            // ignored because their mask bits are still set.
            val args = arrayOfNulls<Any>(10)
            args[0] = id
            args[1] = uid
            args[2] = text
            args[3] = status
            args[4] = reason
            // Required fields are checked here as well, since the mask says nothing about them.
            args[5] = reportCreatedOn ?: throw Util.missingProperty("createdOn", "created_on", reader)
            args[6] = suspectId ?: throw Util.missingProperty("suspectId", "suspect_id", reader)
            args[7] = suspectType ?: throw Util.missingProperty("suspectType", "suspect_type", reader)
            args[8] = mask0
            args[9] = null
            return localConstructor.newInstance(*args)
        }
    }

	override fun toJson(writer: JsonWriter, value_: Report?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		} else {
			// All eight keys are always written, so reading this output back takes the
			// plain-constructor path.
			writer.beginObject()
			writer.name("id")
			stringAdapter.toJson(writer, value_.id)
			writer.name("uid")
			stringAdapter.toJson(writer, value_.uid)
			writer.name("text")
			stringAdapter.toJson(writer, value_.text)
			writer.name("status")
			stringAdapter.toJson(writer, value_.status)
			writer.name("reason")
			stringAdapter.toJson(writer, value_.reason)
			writer.name("created_on")
			longAdapter.toJson(writer, value_.createdOn)
			writer.name("suspect_id")
			stringAdapter.toJson(writer, value_.suspectId)
			writer.name("suspect_type")
			stringAdapter.toJson(writer, value_.suspectType)
			writer.endObject()
		}
	}
}
