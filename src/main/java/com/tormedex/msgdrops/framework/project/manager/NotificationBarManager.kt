package com.tormedex.msgdrops.framework.project.manager

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextSwitcher

import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarkdownText
import com.tormedex.msgdrops.framework.project.extensions.data.getMarkdownText
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.notifications.MyFirebaseMessagingService
import com.tormedex.msgdrops.framework.project.utils.IntentAction
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs

class NotificationBarManager(
	private val ts: TextSwitcher,
	private val indicator: View,
) {
	private var currentNotification: Notification? = null
	private val context = ts.context
	private var hasUnreadNotifications = false
	private val primaryColor = context.getColor(R.color.colorPrimary)
	private val indicatorColor = context.getColor(R.color.colorDivider)
	private var colorAnimator: ValueAnimator? = null
	private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			handleIntent(intent)
		}
	}


	init {
		ts.getChildAt(0).isSelected = true // selected children allow marquee scrolling
		ts.getChildAt(1).isSelected = true
	}

	fun show(notification: Notification) {
		// A blank id skips deduplication and the stored timestamp, so every such notification is
		// shown and always flashes.
		if (notification.id.isBlank()) {
			show(notification.getMarkdownText(), true)
		} else if (notification.id != currentNotification?.id) { // skip repeats of the current notification
			val userPrefs = UserPrefs.getInstance()

			// Only notifications newer than the stored timestamp flash and advance it; older ones
			// still replace the text, silently.
			val shouldUpdatePrefs = notification.createdOn > userPrefs.lastNotificationTimestamp // The notification is recent
			if (shouldUpdatePrefs) {
				userPrefs.lastNotificationTimestamp = notification.createdOn
			}

			show(notification.getMarkdownText(),
				shouldUpdatePrefs)
			// Set only for notifications with an id, so a blank-id notification never blocks a
			// later repeat.
			currentNotification = notification
		}
	}

	fun show(text: String, flash: Boolean = true) {
		ts.setMarkdownText(text)

		if (flash) {
			this.animateFlashingColor(indicatorColor, primaryColor) {
				ViewCompat.setBackgroundTintList(indicator, ColorStateList.valueOf(it))
			}.addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(p0: Animator) {
				}

				// The flash ends on indicatorColor, so the steady tint is restored here from the
				// unread state.
				override fun onAnimationEnd(p0: Animator) {
					updateIndicator()
				}

				override fun onAnimationCancel(p0: Animator) {
				}

				override fun onAnimationRepeat(p0: Animator) {
				}
			})
		}
	}

	/**
	 * While there are unread notifications, the indicator is tinted with the primary colour
	 */
	fun setHasUnreadNotifications(visible: Boolean) {
		hasUnreadNotifications = visible
		updateIndicator()
	}

	private fun updateIndicator() {
		ViewCompat.setBackgroundTintList(
			indicator,
			ColorStateList.valueOf(
				if (hasUnreadNotifications) primaryColor else indicatorColor))
	}

	private fun animateFlashingColor(
		fromColor: Int,
		toColor: Int,
		duration: Long = 1000,
		repeatCount: Int = 4,
		listener: (Int) -> Unit,
	): ValueAnimator {
		// Only one flash runs at a time; starting a new one stops the previous animator.
		colorAnimator?.cancel()
		// REVERSE with repeatCount 4 gives 5 passes of 1000 ms, about 5 s, each starting and
		// ending on fromColor.
		colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor, fromColor).apply {
			this.duration = duration
			this.repeatCount = repeatCount
			this.repeatMode = ValueAnimator.REVERSE
			addUpdateListener {
				listener(it.animatedValue as Int)
			}
			start()
		}

		return colorAnimator!!
	}

	/**
	 * Live notifications are received only between onResume and onPause.
	 */
	fun onResume() {
		LocalBroadcastManager.getInstance(context)
			.registerReceiver(broadcastReceiver, IntentFilter("com.tormedex.msgdrops.action.SHOW_LIVE_NOTIFICATION").apply { addAction(IntentAction.NEW_NOTIFICATION) })
	}

	fun onPause() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
	}

	private fun handleIntent(intent: Intent) {
		when (intent.action) {
			"com.tormedex.msgdrops.action.SHOW_LIVE_NOTIFICATION", IntentAction.NEW_NOTIFICATION -> {
				// An intent without the extra is ignored.
				(intent.getParcelableExtra<Notification>(NotificationsManager.EXTRA_NOTIFICATION) ?: intent.getParcelableExtra(MyFirebaseMessagingService.EXTRA_NOTIFICATION))?.let {
					show(it)
				}
			}
		}
	}
}
