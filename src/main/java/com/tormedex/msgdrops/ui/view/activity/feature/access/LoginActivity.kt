/*
 * Opens through start with no extras and adds nothing to what BaseResultActivity already does on
 * creation.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.access

import android.app.Activity
import android.os.Bundle
import com.tormedex.msgdrops.ui.view.activity.base.BaseResultActivity
import org.jetbrains.anko.startActivity

class LoginActivity : BaseResultActivity() {
  companion object {
    fun start(activity: Activity) = activity.startActivity<LoginActivity>()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }
}
