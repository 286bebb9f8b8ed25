/*
 * Logging facade that passes calls to android.util.Log only when DEBUG is true. Each line is
 * tagged "SimpleClass.method" with the caller taken from the current thread's stack.
 */
package com.tormedex.msgdrops.framework.generic.util

import android.util.Log

object SLog {
    /**
     * Because this is constant false, every method below does nothing, and tag() is never
     * evaluated.
     */
    private val DEBUG = false

    fun i(msg: String) {
        if (DEBUG) {
            Log.i(tag(), msg)
        }
    }

    fun d(msg: String) {
        if (DEBUG) {
            Log.d(tag(), msg)
        }
    }

    fun v(msg: String) {
        if (DEBUG) {
            Log.v(tag(), msg)
        }
    }

    fun w(msg: String) {
        if (DEBUG) {
            Log.w(tag(), msg)
        }
    }

    fun w(msg: String, ex: Exception) {
        if (DEBUG) {
            Log.w(tag(), msg, ex)
        }
    }

    fun e(msg: String) {
        if (DEBUG) {
            Log.e(tag(), msg)
        }
    }

    fun e(msg: String, tr: Throwable) {
        if (DEBUG) {
            Log.e(tag(), msg, tr)
        }
    }

    fun wtf(msg: String) {
        if (DEBUG) {
            Log.wtf(tag(), msg)
        }
    }

    /**
     * Uses a fixed depth: frames 0–3 are expected to be the stack-trace calls, tag() and the
     * public log method, so index 4 is the caller. If tag() is called from any other depth, it
     * names the wrong frame. For an anonymous class the simple name is empty.
     */
    private fun tag(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val clsName = stackTrace[4]
        val clsFullName = Class.forName(clsName.className)
        val clsSimpleName = clsFullName.simpleName
        val methodName = clsName.methodName
        return "$clsSimpleName.$methodName"
    }

    /**
     * Scans the stack instead of using a fixed index. It skips SLog and java.lang.Thread frames,
     * remembers the first remaining class, and returns the first later frame from a different
     * class, or "" if there is none.
     */
    private fun tag2(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val thisClassName = SLog::class.java.name
        val len = stackTrace.size
        var lastClassName: String? = null
        var i = 1
        while (i < len) {
            val ste = stackTrace[i]

            // Skip entries for LogLevel (in this file) and java.lang.Thread (this method is often called from afar)
            if (ste.className == thisClassName || ste.className.indexOf("java.lang.Thread") == 0) {
                i++
                continue
            }

            // Example: when Foo.bar logs and was called from Main.run, lastClassName becomes Foo
            // and the result is "Main.run".
            if (lastClassName == null) {
                // Grab the name of the calling class
                lastClassName = ste.className
            } else if (lastClassName != ste.className) {
                // Reached calling class
                return ste.className + "." + ste.methodName
            }

            i++
        }

        return ""
    }

}
