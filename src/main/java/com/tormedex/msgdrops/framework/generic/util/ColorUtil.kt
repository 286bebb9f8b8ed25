package com.tormedex.msgdrops.framework.generic.util

object ColorUtil {
    /**
     * Blends two ARGB colours: fraction 0 gives startColor and 1 gives endColor. Each channel
     * stays within 0..255 only for fraction in 0..1.
     */
    fun mapColor(fraction: Float, startColor: Int, endColor: Int): Int {
        val fTransparency: Float
        val fRed: Float
        val fGreen: Float
        val fBlue: Float

        val tTransparency: Float
        val tRed: Float
        val tGreen: Float
        val tBlue: Float

        val cTransparency: Float
        var cRed: Float
        var cGreen: Float
        var cBlue: Float

        //extract components of the specified colors
        fTransparency = (startColor shr 24 and 0xff) / 255.0f
        // Colour channels are raised to 2.2 so the blend happens in linear light. Alpha is left as
        // it is.
        fRed = power(((startColor shr 16) and 0xff) / 255.0f)
        fGreen = power(((startColor shr 8) and 0xff) / 255.0f)
        fBlue = power((startColor and 0xff) / 255.0f)

        tTransparency = (endColor shr 24 and 0xff) / 255.0f
        tRed = power(((endColor shr 16) and 0xff) / 255.0f)
        tGreen = power(((endColor shr 8) and 0xff) / 255.0f)
        tBlue = power((endColor and 0xff) / 255.0f)

        //calculate cTransparency as a fraction of the difference between fTransparency and tTransparency
        cRed = fRed + fraction * (tRed - fRed)
        cGreen = fGreen + fraction * (tGreen - fGreen)
        cBlue = fBlue + fraction * (tBlue - fBlue)
        cTransparency = fTransparency + fraction * (tTransparency - fTransparency)
        // back from linear space; alpha is interpolated linearly
        cRed = power(cRed, 1 / 2.2)
        cGreen = power(cGreen, 1 / 2.2)
        cBlue = power(cBlue, 1 / 2.2)

        //return a int representation of this color
        //Return an int where each 8bit in the int describes one part of the ARGB value.
        //For example, int result = 0xAARRGGBB
        return (Math.round(255.0f * cTransparency).shl(24)
                or Math.round(255.0f * cRed).shl(16)
                or Math.round(255.0f * cGreen).shl(8)
                or Math.round(255.0f * cBlue))
    }

    private fun power(c: Float, p: Double = 2.2): Float {
        return Math.pow(c.toDouble(), p).toFloat()
    }


}
