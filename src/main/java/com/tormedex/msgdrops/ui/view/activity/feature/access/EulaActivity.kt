/*
 * Shows the EULA in a scroll view and enables the accept button once the user scrolls near the
 * end; accepting goes to the auth flow.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.access

import android.app.Activity
import android.os.Bundle
import com.tormedex.msgdrops.databinding.ActivityEulaBinding
import com.tormedex.msgdrops.framework.project.extensions.goToAuth
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.shaji.kotlina.extension.generic.enable
import org.jetbrains.anko.startActivity

class EulaActivity : BaseActivity<ActivityEulaBinding>() {
  override fun inflateLayout() = ActivityEulaBinding.inflate(layoutInflater)

  companion object {
    fun start(activity: Activity) = activity.startActivity<EulaActivity>()
  }

  override fun ActivityEulaBinding.initViews(savedInstanceState: Bundle?) {
    sv.setOnScrollChangeListener { _, _, scrollY, _, _ ->
      if (scrollY >= sv.getChildAt(0).height - sv.height - 30) {
        btnAccept.enable()
      }
    }

    btnAccept.setOnClickListener {
      goToAuth()
    }
  }
}
