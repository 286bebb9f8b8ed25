package com.tormedex.msgdrops.framework.project.utils

import android.util.SparseArray

object ObjectHolder {
    var list = SparseArray<Any>()


    fun has(key: Int): Boolean {
        return list.indexOfKey(key) > -1
    }


    /**
     * Default key is the current entry count, and an entry already under that key is replaced.
     */
    fun put(obj: Any, key: Int = list.size()): Int {
        list.put(key, obj)
        return key
    }


    /**
     * Removes the entry, so a second call returns null.
     */
    inline fun <reified T> extract(key: Int): T? {
        val o = list[key]
        list.remove(key)
        return o as T?
    }
}
