/*
 * Declares an empty class that has no members or behavior.
 */
package com.tormedex.msgdrops.framework.project.deeplink

class DeepLinkData
