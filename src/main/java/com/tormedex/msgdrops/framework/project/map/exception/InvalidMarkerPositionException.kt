package com.tormedex.msgdrops.framework.project.map.exception

/** A marker view was asked for without a position. */
class InvalidMarkerPositionException : RuntimeException("A marker view needs a position")
