// Stand-in for kotlina's data extensions (kotlina is not served by any registry here); only the
// members this app imports from it.
package com.shaji.kotlina.extension.generic

import org.json.JSONObject
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Maps value linearly from the range inMin..inMax onto outMin..outMax. */
fun map(value: Float, inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float =
    (value - inMin) * (outMax - outMin) / (inMax - inMin) + outMin

fun Date.toDateString(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/** The number in the default locale's format with at most digits decimals. */
fun Double.toNumberString(digits: Int): String = NumberFormat.getNumberInstance().apply {
    maximumFractionDigits = digits
}.format(this)

fun Map<String, Any?>.toJSONString(): String = JSONObject(this).toString()
