/*
 * Gives every activity a fixed onCreate sequence: an optional theme, then inflation of the
 * subclass's view binding, setContentView with its root, and initViews on that binding. The base
 * context is wrapped with ViewPump, so layout inflation passes through its interceptors.
 */
package com.tormedex.msgdrops.ui.view.activity.base

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.tormedex.msgdrops.framework.project.extensions.applyTheme
import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity<T : ViewBinding> : BaseResultActivity() {

    lateinit var activity: BaseActivity<T>  protected set
    /**
     * Set only inside onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T  protected set


    open fun canApplyTheme(): Boolean = true

    abstract fun inflateLayout(): T

    open fun T.initViews(savedInstanceState: Bundle?) {}


    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        else
            super.attachBaseContext(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // applyTheme runs before super.onCreate and before any view is inflated.
        if (canApplyTheme()) applyTheme()
        super.onCreate(savedInstanceState)
        activity = this
        binding = inflateLayout()
        setContentView(binding.root)
        binding.initViews(savedInstanceState)
    }
}
