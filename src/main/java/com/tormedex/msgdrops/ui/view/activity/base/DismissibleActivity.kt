/*
 * Passes onCreate straight to BaseActivity, so subclasses get its theme, binding inflation and
 * view setup.
 */
package com.tormedex.msgdrops.ui.view.activity.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class DismissibleActivity<T : ViewBinding> : BaseActivity<T>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


}
