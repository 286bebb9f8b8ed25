/*
 * Converts ReportRequest to and from a JSON object whose four keys (text, suspect_id,
 * suspect_type, reason) all hold strings and share one String adapter. fromJson uses a bit mask to
 * record whether text was read. If it was, the object is built with the ordinary constructor. If
 * not, the Kotlin defaults constructor is found by reflection, cached, and called. The other three
 * keys are required, and no value may be JSON null.
 */
package com.tormedex.msgdrops.framework.project.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ReportRequest>() {
  /**
   * The key order here sets the indexes that selectName returns in fromJson: 0 text, 1 suspect_id,
   * 2 suspect_type, 3 reason.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "suspect_id",
      "suspect_type", "reason")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * Holds the reflective constructor once it has been looked up. Volatile makes a lookup done on
   * one thread visible to others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReportRequest>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReportRequest").append(')') }

  override fun fromJson(reader: JsonReader): ReportRequest {
    reader.beginObject()
    // All bits set means nothing has been read yet. Clearing bit 0 marks text as supplied, so the
    // defaults constructor keeps the parsed value.
    var _mask = -1
    var text: String? = null
    var suspectId: String? = null
    var suspectType: String? = null
    var reason: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
              reader)
          _mask = _mask and (0x1.inv())
        }
        1 -> suspectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suspectId",
            "suspect_id", reader)
        2 -> suspectType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suspectType",
            "suspect_type", reader)
        3 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason",
            "reason", reader)
        -1 -> {
          // Unknown keys are skipped together with their values instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input without text leaves the mask at -1, so this test fails and the reflective
    // path runs with text null, where its default is used. When text is present the mask is
    // exactly 0xfffffffe.
    if (_mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReportRequest(
        text = text!! as String,
        suspectId = suspectId ?: throw Util.missingProperty("suspectId", "suspect_id", reader),
        suspectType = suspectType ?: throw Util.missingProperty("suspectType", "suspect_type",
            reader),
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
        )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        ReportRequest::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // The mask tells the constructor which parameters take defaults, and the trailing null fills
    // the marker parameter.
    return localConstructor.newInstance(
        text, 
        suspectId ?: throw Util.missingProperty("suspectId", "suspect_id", reader), 
        suspectType ?: throw Util.missingProperty("suspectType", "suspect_type", reader), 
        reason ?: throw Util.missingProperty("reason", "reason", reader), 
        _mask, 
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReportRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are always written in this fixed order, including text when it holds its
    // default.
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("suspect_id")
    stringAdapter.toJson(writer, value_.suspectId)
    writer.name("suspect_type")
    stringAdapter.toJson(writer, value_.suspectType)
    writer.name("reason")
    stringAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }
}
