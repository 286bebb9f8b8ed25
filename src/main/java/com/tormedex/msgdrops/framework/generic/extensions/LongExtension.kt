package com.tormedex.msgdrops.framework.generic.extensions

/**
 * Compacts large values: 1234 gives "1.2k", 15300 gives "15k", and 2500000 gives "2.5m". Values
 * under 1000 are truncated to an integer.
 */
fun Double.coolFormat(iteration: Int = 0): String {
	if (this < 1000) {
		return this.toInt().toString()
	}

	val name = charArrayOf('k', 'm', 'b', 't')

	val d = (this.toLong() / 100) / 10.0
	val isRound = d * 10 % 10 == 0.0//true if the decimal part is equal to 0 (then it's trimmed anyway)

	return when {
		// show the decimal only for values below 100 that have one
		d < 1000 -> (if (d > 99.9 || isRound || !isRound && d > 9.99) {
			(d.toInt() * 10 / 10).toString()
		} else ("" + d)) +
					"" + name[iteration]

		else -> d.coolFormat(iteration + 1)
	}
}
