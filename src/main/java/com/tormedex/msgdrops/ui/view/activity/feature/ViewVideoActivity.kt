/*
 * Shows a video in a full-screen player view, opened with a shared-element transition from a view
 * in the calling activity. start packs the video Uri, a pool id and a pause flag into the intent,
 * and onCreate reads them back. initializePlayer either reuses the pooled player with that id or
 * creates a new one for the Uri. onResume and onPause then attach the player to the view and
 * detach it again, and the flag decides whether leaving stops playback.
 */
package com.tormedex.msgdrops.ui.view.activity.feature

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityViewVideoBinding
import com.tormedex.msgdrops.framework.project.extensions.play
import com.tormedex.msgdrops.framework.project.player.AwesomePlayer
import com.tormedex.msgdrops.framework.project.player.playerPool
import com.tormedex.msgdrops.ui.view.activity.base.DismissibleActivity
import android.view.View

class ViewVideoActivity : DismissibleActivity<ActivityViewVideoBinding>() {
  override fun inflateLayout() = ActivityViewVideoBinding.inflate(layoutInflater)

  companion object {
    const val EXTRA_PLAYER_ID = "player_id"
    const val EXTRA_PLAYER_PAUSE_ON_DESTROY = "pause_on_destroy"

    fun start(
      activity: Activity, sharedView: View, uri: Uri? = null, playerId: Int, pauseOnDestroy: Boolean
    ) {
      val options = ActivityOptions.makeSceneTransitionAnimation(
        activity, sharedView, activity.getString(R.string.transition_name_view_video)
      )

      activity.startActivity(
        Intent(activity, ViewVideoActivity::class.java).apply {
          data = uri
          putExtra(EXTRA_PLAYER_ID, playerId)
          putExtra(EXTRA_PLAYER_PAUSE_ON_DESTROY, pauseOnDestroy)
        }, options.toBundle()
      )
    }
  }

  private var uri: Uri? = null
  private var player: AwesomePlayer? = null
  /**
   * -1 means no pooled player was passed, and initializePlayer skips the pool lookup for any
   * negative id.
   */
  private var playerId: Int = -1
  private var isPauseOnDestroy: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    uri = intent.data
    if (uri == null) finish()

    playerId = intent.getIntExtra(EXTRA_PLAYER_ID, -1)
    isPauseOnDestroy = intent.getBooleanExtra(EXTRA_PLAYER_PAUSE_ON_DESTROY, false)

    binding.run {
      ibClose.setOnClickListener { finish() }
    }

    initializePlayer()
  }

  override fun onResume() {
    super.onResume()

    player?.attach(binding.pv)
    player?.volume = 1f
    player?.play()
  }

  override fun onPause() {
    // Pauses when leaving without finishing, or when finishing with the flag set; finishing with
    // the flag false leaves the player running after detach.
    if (!isFinishing || isPauseOnDestroy) player?.pause()
    player?.detach(false)
    super.onPause()
  }

  private fun initializePlayer() {
    if (playerId >= 0) player = playerPool.getPlayerById(playerId)

    // True both when no id was passed and when the pool has no player for that id.
    val newPlayer = player == null
    if (newPlayer) player = playerPool.newPlayer()

    player?.attach(binding.pv)

    if (newPlayer) uri?.let { player?.play(it, true) }
    else player?.play()
  }
}
