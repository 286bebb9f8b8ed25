/*
 * Converts between JSON objects and ModeratorVerdict for Moshi, using the keys comment and
 * verdict. fromJson reads both keys into locals and clears bit 0 of a mask when comment appears.
 * It then calls the primary constructor if comment was seen, or else the defaults constructor,
 * which is found by reflection and cached in constructorRef. verdict is always required, and
 * toJson writes both keys every time.
 */
package com.tormedex.msgdrops.framework.project.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ModeratorVerdictJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModeratorVerdict>() {

    private val options: JsonReader.Options = JsonReader.Options.of("comment",
        "verdict")
    /**
     * One String adapter serves both fields, and neither field accepts a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "comment")

    @Volatile
    private var constructorRef: Constructor<ModeratorVerdict>? = null

    override fun toString(): kotlin.String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ModeratorVerdict").append(')') }

    override fun fromJson(
        reader: JsonReader
    ): ModeratorVerdict {
        // Bit 0 stands for comment, which is constructor parameter 0. If the bit is still set
        // after the loop, comment was absent and its default must be used.
        var mask: Int = 0xffffffff.toInt()
        var comment: String? = null
        var verdict: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    comment = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("comment", "comment", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    verdict = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verdict",
                        "verdict", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is every bit except bit 0. Example: {"verdict":"approve"} leaves mask at
        // 0xffffffff, so the reflective path runs and comment gets its empty-string default.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ModeratorVerdict(comment as String, verdict ?: throw Util.missingProperty("verdict",
                "verdict", reader))
        } else {
            // Reflectively invoke the synthetic defaults constructor (marker is null)

            @Suppress("DEPRECATION")
            val localConstructor: Constructor<ModeratorVerdict> =
                this.constructorRef
                    ?: ModeratorVerdict::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter, which only tells this synthetic
            // constructor apart from the primary one.
            return localConstructor.newInstance(
                comment,
                verdict ?: throw Util.missingProperty("verdict", "verdict", reader),
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ModeratorVerdict?): kotlin.Unit {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("comment")
        stringAdapter.toJson(writer, value_.comment)
        writer.name("verdict")
        stringAdapter.toJson(writer, value_.verdict)
        writer.endObject()
    }

}
