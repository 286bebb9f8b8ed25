package com.tormedex.msgdrops.ui.view.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel

/**
 * Plays a text as Morse code through a listener: onFlash(true) while a dot or dash sounds,
 * onFlash(false) in the gaps. A dot lasts one unit, a dash three; the gap is one unit inside a
 * letter, three between letters and seven between words. Characters without a code are skipped.
 */
class MorseCodeFlasher : ViewModel() {

    companion object {
        const val UNIT_MS = 200L
        private val CODES = mapOf(
            'A' to ".-", 'B' to "-...", 'C' to "-.-.", 'D' to "-..", 'E' to ".", 'F' to "..-.",
            'G' to "--.", 'H' to "....", 'I' to "..", 'J' to ".---", 'K' to "-.-", 'L' to ".-..",
            'M' to "--", 'N' to "-.", 'O' to "---", 'P' to ".--.", 'Q' to "--.-", 'R' to ".-.",
            'S' to "...", 'T' to "-", 'U' to "..-", 'V' to "...-", 'W' to ".--", 'X' to "-..-",
            'Y' to "-.--", 'Z' to "--..", '0' to "-----", '1' to ".----", '2' to "..---",
            '3' to "...--", '4' to "....-", '5' to ".....", '6' to "-....", '7' to "--...",
            '8' to "---..", '9' to "----."
        )

        /** The signal as (on, units) steps. */
        fun encode(text: String): List<Pair<Boolean, Int>> {
            val steps = mutableListOf<Pair<Boolean, Int>>()
            text.uppercase().trim().split(Regex("\\s+")).forEach { word ->
                val letters = word.mapNotNull { CODES[it] }
                if (letters.isEmpty()) return@forEach
                if (steps.isNotEmpty()) steps.add(false to 7)
                letters.forEachIndexed { i, code ->
                    if (i > 0) steps.add(false to 3)
                    code.forEachIndexed { j, symbol ->
                        if (j > 0) steps.add(false to 1)
                        steps.add(true to if (symbol == '-') 3 else 1)
                    }
                }
            }
            return steps
        }
    }

    interface Listener {
        fun onFlash(on: Boolean)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Starts flashing text, stopping any flashing still under way. */
    fun execute(text: String) {
        handler.removeCallbacksAndMessages(null)
        var at = 0L
        encode(text).forEach { (on, units) ->
            handler.postDelayed({ listener?.onFlash(on) }, at)
            at += units * UNIT_MS
        }
        handler.postDelayed({ listener?.onFlash(false) }, at)
    }

    override fun onCleared() {
        handler.removeCallbacksAndMessages(null)
    }
}
