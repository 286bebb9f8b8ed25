// Stand-in for kotlina's Gson helper (kotlina is not served by any registry here).
package com.shaji.kotlina.extension.generic.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

fun newGson(): Gson = GsonBuilder().create()
