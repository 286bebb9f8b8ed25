/*
 * Treats an Int as a string resource id and formats it with args through the App instance.
 */
package com.tormedex.msgdrops.framework.project.extensions

import com.tormedex.msgdrops.main.App

fun Int.getString(vararg args: Any) : String {
    return App.getInstance().getString(this, *args)
}
