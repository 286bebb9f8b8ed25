/*
 * Opens a screen for composing a message at a given location, animated from a view on the calling
 * screen with a shared-element arc transition. The start function puts the location and accuracy
 * into the intent and launches the screen for a result, and the result goes to the caller's
 * callback. onCreate sets up the window transitions first, then reads the location and closes at
 * once if it is missing. It then finds the layout's fragment and gives it the location. When the
 * enter animation ends, the fragment's reveal runs.
 */
package com.tormedex.msgdrops.ui.view.activity.feature

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityCreateMessageBinding
import com.tormedex.msgdrops.framework.project.extensions.setTransparentStatusBar
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.activity.base.BaseResultActivity
import com.tormedex.msgdrops.ui.view.activity.base.startForResultIntent
import com.tormedex.msgdrops.ui.view.fragment.createmessage.CreateMessageFragment

class CreateMessageActivity : BaseActivity<ActivityCreateMessageBinding>() {

    /**
     * Assigned in onCreate before initCreateMessageFragment reads it; when the extra is missing
     * the activity finishes and returns first, so this is never read unset.
     */
    private lateinit var location: LatLng
    /**
     * Stays null until initCreateMessageFragment runs, so the transition listener and back
     * handling reach it only through safe calls.
     */
    private var createMessageFragment: CreateMessageFragment? = null

    companion object {
        private const val ANIM_DURATION = 380L
        const val EXTRA_LOCATION = "location"
        /**
         * Written by start, but nothing in this class reads it back.
         */
        const val EXTRA_ACCURACY = "accuracy"

        fun start(
            activity: BaseResultActivity,
            sharedView: View,
            location: LatLng,
            accuracy: Float,
            callback: (Intent) -> Unit
        ) {
            // The transition name from this string resource must match the shared view's name in
            // the destination layout for the scene transition to pair them.
            val options = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                sharedView,
                activity.getString(R.string.transition_name_create_message)
            )

            val intent = Intent(activity, CreateMessageActivity::class.java)
            intent.putExtra(EXTRA_LOCATION, location)
            intent.putExtra(EXTRA_ACCURACY, accuracy)

            // The options bundle carries the scene transition, and the returned Intent is handed
            // to callback.
            activity.startForResultIntent(intent, options = options.toBundle(), callback = callback)
        }
    }

    override fun inflateLayout(): ActivityCreateMessageBinding {
        return ActivityCreateMessageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Transitions go onto the window early in onCreate so they are in place when the
        // shared-element enter animation runs.
        setTransitions()
        setTransparentStatusBar()

        // On a missing extra, the return skips initCreateMessageFragment, so the lateinit location
        // is never read.
        location = intent.extras?.getParcelable(EXTRA_LOCATION) ?: run {
            finish()
            return
        }

        initCreateMessageFragment()
    }

    private fun initCreateMessageFragment() {
        // A plain cast, so the layout must host a CreateMessageFragment under fCreateMessage or
        // this throws.
        createMessageFragment =
            supportFragmentManager.findFragmentById(R.id.fCreateMessage) as CreateMessageFragment
        createMessageFragment?.setLocation(location)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The fragment is told about the back press only after the default back handling has run.
        createMessageFragment?.onBackPressed()
    }

    private fun setTransitions() {
        val inflater = TransitionInflater.from(this)
        // Two separate inflations so the enter listener and the exit start delay stay on their own
        // Transition objects.
        val enterTransition = inflater.inflateTransition(R.transition.arc)
        val exitTransition = inflater.inflateTransition(R.transition.arc)

        enterTransition.apply {
            duration = ANIM_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    // The fragment's content is revealed only after the shared element has
                    // finished moving; if the fragment is not set yet, nothing happens.
                    createMessageFragment?.reveal()
                }

                override fun onTransitionResume(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionStart(transition: Transition) {
                }
            })
        }

        exitTransition.apply {
            duration = ANIM_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            // The exit animation starts 200 ms late, so it takes 200 + 380 = 580 ms in total.
            startDelay = 200L
        }

        window.sharedElementEnterTransition = enterTransition
        window.sharedElementExitTransition = exitTransition
        // The same exit transition object serves both leaving forward and returning back.
        window.sharedElementReturnTransition = exitTransition
    }
}
