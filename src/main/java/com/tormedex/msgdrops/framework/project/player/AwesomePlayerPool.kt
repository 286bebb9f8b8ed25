/*
 * AwesomePlayerPool keeps a list of AwesomePlayer instances that only grows, starting with one
 * player and adding another whenever no player passes canReuse, meaning not attached and not
 * released. prepare finds the player already on a PlayerView or attaches a free one, then starts
 * the uri through the play extension. Lookups by id, by player and by view are linear scans of the
 * list, and releaseAll empties it.
 */
package com.tormedex.msgdrops.framework.project.player

import android.content.Context
import android.net.Uri
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.extensions.play
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

class AwesomePlayerPool(var context: Context) {

    private val playerList = ArrayList<AwesomePlayer>()

    init {
        addPlayer()
    }

    private fun addPlayer(): AwesomePlayer {
        // Ids come from the list size, so the third player gets id 2; once releaseAll empties the
        // list, ids start again at 0.
        val player = AwesomePlayer.newInstance(context, playerList.size)
        playerList.add(player)
        return player
    }

    fun prepare(
        toPlayerView: PlayerView,
        url: String,
        playWhenReady: Boolean = false
    ): AwesomePlayer {

        val uri = Uri.parse(url)
        return prepare(toPlayerView, uri, playWhenReady)
    }

    fun prepare(
        toPlayerView: PlayerView,
        uri: Uri,
        playWhenReady: Boolean = false
    ): AwesomePlayer {
        // When the view already holds a player, that player is reused for the new uri whatever it
        // was playing.
        val player = getPlayerForView(toPlayerView)
        player.play(uri, playWhenReady)
        return player
    }

    //---------player pool functionalities----
    fun newPlayer(): AwesomePlayer {
        // The chosen player is not attached, so later calls can return the same player until
        // something binds it to a view; stop(true) resets its position and media.
        val newPlayer = getAvailablePlayer()
        newPlayer.volume = 1f
        newPlayer.stop(true)
        val res = newPlayer
        SLog.d("New Player - id=${res.id}")
        return res
    }

    fun getPlayerForView(toPlayerView: PlayerView): AwesomePlayer {
        return if (toPlayerView.player == null) {
            attachPlayer(toPlayerView)
        } else {
            // This cast throws if the view holds a player of another type.
            toPlayerView.player as AwesomePlayer
        }
    }

    private fun attachPlayer(toPlayerView: PlayerView): AwesomePlayer {
        val availablePlayer = getAvailablePlayer()
        availablePlayer.attach(toPlayerView)
        return availablePlayer
    }

    private fun getAvailablePlayer(): AwesomePlayer {

        // The first reusable player in list order wins, so lower ids are preferred; a new player
        // is added only when none qualifies.
        val randomPlayer = playerList.find {
            it.canReuse()
        } ?: addPlayer()
        randomPlayer.volume = 1f

        return randomPlayer
    }

    fun getPlayerId(player: Player): Int {
        // Returns -1 when the player does not belong to this pool.
        return playerList.find { it == player }?.id ?: -1
    }

    fun getPlayerById(playerId: Int): AwesomePlayer? {
        return playerList.find { it.id == playerId }
    }

    fun detachPlayer(playerView: PlayerView) {
        playerList.firstOrNull {
            it.playerView == playerView
        }?.apply {
            // detach() with its default argument also removes the player's tracked event listener.
            detach()
        }
    }

    fun pauseAll() {
        playerList.forEach {
            it.pause()
        }
    }

    private fun cleanUp() {
        // Players without a view are detached, which also removes their tracked listener, and
        // released players are dropped from the list.
        val players = ArrayList<AwesomePlayer>(playerList.size)
        playerList.apply {
            forEach {
                if (it.playerView == null) {
                    it.detach()
                }
                if (!it.isReleased) {
                    players.add(it)
                }
            }
            clear()
            addAll(players)
        }
    }

    fun releaseAll() {
        playerList.apply {
            forEach {
                it.release()
            }
            clear()
        }
    }
}
