package com.tormedex.msgdrops.ui.view.viewhandler

/**
 * Declared by VideoCameraActivity, which calls none of its members.
 */
class IntermittentViewHandler
