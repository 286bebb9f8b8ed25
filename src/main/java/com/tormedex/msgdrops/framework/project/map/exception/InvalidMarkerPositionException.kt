package com.tormedex.msgdrops.framework.project.map.exception

/**
 * Thrown when a marker is created without a position.
 */
class InvalidMarkerPositionException : RuntimeException("A marker needs a position; set it before creating the marker.")
