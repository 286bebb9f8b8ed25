// Stand-in for Anko's toast helpers (Anko is not served by any registry here).
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.longToast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
