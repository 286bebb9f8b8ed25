/*
 * Three integer sizes, 100, 400 and 1920, ordered from smallest to largest.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ImageSize {
    const val SMALL = 100
    const val MEDIUM = 400
    const val LARGE = 1920
}
