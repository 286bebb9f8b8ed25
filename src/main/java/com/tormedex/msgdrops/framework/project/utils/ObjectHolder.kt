package com.tormedex.msgdrops.framework.project.utils

import android.util.SparseArray

object ObjectHolder {
    var list = SparseArray<Any>()


    fun has(key: Int): Boolean {
        return list.indexOfKey(key) > -1
    }


    /**
     * Default key is one past the highest key in use, so no entry is replaced.
     */
    fun put(obj: Any, key: Int = if (list.size() == 0) 0 else list.keyAt(list.size() - 1) + 1): Int {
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
