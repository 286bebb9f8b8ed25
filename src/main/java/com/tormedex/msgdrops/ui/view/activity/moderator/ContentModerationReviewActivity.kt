/*
 * Shows one content moderation review, fetched by its ID, and lets a moderator submit a verdict on
 * it. initViews sets up the back button, both recycler lists, the video player, the verdict chips
 * and the submit button, then reads the review ID from the intent and calls load. load hides the
 * content behind a progress indicator, fetches the review and passes it to setData. setData
 * renders either a message (text plus photo or video) or a profile photo, then fills the AI and
 * moderator item lists. verdictIdMap links each chip to its verdict string, so submit can turn the
 * checked chip into a ModeratorVerdict request.
 */
package com.tormedex.msgdrops.ui.view.activity.moderator

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityContentModerationReviewBinding
import com.tormedex.msgdrops.databinding.ItemMessageBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.initFinishListener
import com.tormedex.msgdrops.framework.project.api.parser.ContentModerationApiParser
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.extensions.goToPublicProfile
import com.tormedex.msgdrops.framework.project.extensions.play
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.verdictToText
import com.tormedex.msgdrops.framework.project.extensions.data.toMessageDrop
import com.tormedex.msgdrops.framework.project.extensions.data.toProfile
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.framework.project.extensions.view.loadImageFixedWidth
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhoto
import com.tormedex.msgdrops.framework.project.extensions.view.setMessage
import com.tormedex.msgdrops.framework.project.model.moderation.ContentModerationReview
import com.tormedex.msgdrops.framework.project.model.request.ModeratorVerdict
import com.tormedex.msgdrops.framework.project.player.AwesomePlayer
import com.tormedex.msgdrops.framework.project.player.playerPool
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.adapter.usecase.ContentModerationReviewItemsAdapter
import com.google.android.material.chip.Chip
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textResource
import org.json.JSONObject
import org.ocpsoft.prettytime.PrettyTime

class ContentModerationReviewActivity : BaseActivity<ActivityContentModerationReviewBinding>() {

    /**
     * Empty until initViews reads the intent extra; both load and submit send this value to the
     * API, so neither may run before it is set.
     */
    private var reviewId = ""

    /**
     * Taken from playerPool in initPlayer and detached in onDestroy; if it is null, the video
     * branch of setData shows the view but plays nothing.
     */
    var player: AwesomePlayer? = null


    companion object {
        /**
         * The same key is written by start and read in initViews, so the two must stay identical
         * for the ID to arrive.
         */
        private const val EXTRA_ID = "id"

        /**
         * Start [ContentModerationReviewActivity] to view review and add action
         */
        fun start(activity: Activity, reviewId: String) =
            AnkoInternals.internalStartActivity(
                activity,
                ContentModerationReviewActivity::class.java,
                arrayOf(EXTRA_ID to reviewId)
            )
    }


    // =============================================================================================

    override fun inflateLayout() = ActivityContentModerationReviewBinding.inflate(layoutInflater)

    override fun ActivityContentModerationReviewBinding.initViews(
        savedInstanceState: Bundle?
    ) {

        // These listeners are set before the ID check; initChips must also run before any tap on
        // submit, because submit reads the verdictIdMap that initChips fills.
        initBackIb(this)
        initRv(this)
        initPlayer(this)
        initChips(this)
        initSubmitBtn(this)

        // Get review ID
        reviewId = intent.getStringExtra(EXTRA_ID) ?: run {
            // finish followed by return leaves initViews early, so load is never called when the
            // extra is missing.
            finish()
            return
        }

        // Load
        load()

    }

    private fun initBackIb(binding: ActivityContentModerationReviewBinding) =
            binding.ibBack.initFinishListener()

    private fun initRv(binding: ActivityContentModerationReviewBinding) {
        binding.rvAi.run {
            initVerticalLayout(
                dividerRes = R.drawable.divider_vertical_8dp_transparent
            )
            setHasFixedSize(false)
        }
        binding.rvMod.run {
            initVerticalLayout(
                dividerRes = R.drawable.divider_vertical_8dp_transparent
            )
            setHasFixedSize(false)
        }
    }

    fun setData(binding: ActivityContentModerationReviewBinding, data: ContentModerationReview) {
        when (data.objectType) {
            "message" -> {
                // objectData holds a JSON string; a malformed string makes the JSONObject
                // constructor throw a JSONException here.
                val message = JSONObject(data.objectData).toMessageDrop()
                // Binds the included lObject layout as a message item, so the shared setMessage
                // extension can render it the same way as in lists.
                val mb = ItemMessageBinding.bind(binding.lObject.root)
                mb.setMessage(
                    this,
                    message,
                    App.instance.lastKnownLocation?.toGLatLng(),
                    FirebaseApi.myUid,
                    PrettyTime()
                )
                binding.lObject.ibKeepsake.gone()

                binding.lObject.ivThumb.setOnClickListener {
                    goToPublicProfile(message.owner.uid)
                }

                // Display message text and media
                binding.tvText.text = message.text
                // With no media, only the text is shown; a type other than photo or video leaves
                // both media views untouched.
                message.media?.let {
                    if (it.type == "photo") {
                        binding.pvMediaVideo.gone()
                        // The storage path is built from the message ID, so ID abc resolves
                        // input/message/photo/abc; the photo view becomes visible only once the
                        // URL callback succeeds.
                        FirebaseApi.getFileUrlFromPath(
                            "input/message/photo/${message.id}",
                            {
                                binding.ivMediaPhoto.visible()
                                binding.ivMediaPhoto.loadImageFixedWidth(it, {})
                            },
                            {
                                Toast.makeText(this, "Failed to download image", Toast.LENGTH_LONG)
                                    .show()
                            }
                        )
                    } else if (it.type == "video") {
                        binding.ivMediaPhoto.gone()

                        FirebaseApi.getFileUrlFromPath(
                            "input/message/video/${message.id}",
                            { url ->
                                binding.pvMediaVideo.visible()
                                // When the pool gave no player, the video view is still made
                                // visible but nothing plays.
                                player?.let {
                                    it.play(url, false)
                                }
                            },
                            {
                                Toast.makeText(this, "Failed to get video", Toast.LENGTH_LONG).show()
                            }
                        )
                    }
                }

            }
            "profile_photo" -> {
                // For a profile photo, only the thumbnail and its profile click are set; any other
                // objectType renders no object, yet both item lists below are still filled.
                val profile = JSONObject(data.objectData).toProfile()
                binding.lObject.ivThumb.loadProfilePhoto(profile.photoThumbnailUrl)
                binding.lObject.ivThumb.setOnClickListener {
                    goToPublicProfile(profile.uid)
                }
            }
        }


        // Set AI items
        binding.rvAi.adapter = ContentModerationReviewItemsAdapter(data.ai.toMutableList())

        // Set moderator items
        binding.rvMod.adapter = ContentModerationReviewItemsAdapter(data.moderator.toMutableList())
    }

    private fun initPlayer(binding: ActivityContentModerationReviewBinding) {
        player = playerPool.getPlayerForView(binding.pvMediaVideo)
    }

    private fun initSubmitBtn(binding: ActivityContentModerationReviewBinding) {
        binding.btnSubmit.setOnClickListener {
            submit(binding)
        }
    }

    /**
     * Maps each chip's view ID to its verdict string; the ID is read after the chip is added to
     * the group.
     */
    private val verdictIdMap = mutableMapOf<Int, String>()

    private fun initChips(binding: ActivityContentModerationReviewBinding) {
        // Any change in the checked chip enables submit; if no chip ends up checked, the map
        // lookup in submit returns null and nothing is sent.
        binding.chipGroup.setOnCheckedChangeListener { _, _ ->
            binding.btnSubmit.isEnabled = true
        }

        // Chips appear in this order; the empty entry gets the neutral background, undecided gets
        // yellow, and every other entry gets red.
        for (verdict in arrayOf(
            "", "undecided", "nudity", "profanity", "hate_speech",
            "fake_account", "suicide", "racy", "violence", "harassment",
            "terrorism", "spam", "inappropriate", "medical", "spoof",
            "other"
        )) {
            val chip = layoutInflater.inflate(
                R.layout.chip_report,
                null
            ) as Chip
            chip.setChipBackgroundColorResource(
                if (verdict == "")
                    R.color.bg_chip_state_list
                else
                    if (verdict == "undecided")
                        R.color.bg_chip_state_list_yellow
                    else
                        R.color.bg_chip_state_list_red
            )

            binding.chipGroup.addView(chip)
            // verdictToText yields a string resource ID for the chip label.
            chip.textResource = verdict.verdictToText()
            verdictIdMap[chip.id] = verdict
        }
    }


    // =============================================================================================

    private fun load() {

        // A local copy is captured by the callbacks below.
        val binding = binding
        binding.nsv.gone()
        binding.clpb.clp.show()

        // The first callback handles failure and closes the screen; the second receives the
        // fetched review.
        ContentModerationApiParser().get(reviewId, {
            // On failed - exit
            finish()
        }, {
            // On success
            // Set visible
            binding.nsv.visible()
            binding.clpb.clp.hide()

            setData(binding, it)
        })
    }

    private fun submit(binding: ActivityContentModerationReviewBinding) {
        // checkedChipId is View.NO_ID when no chip is checked, which finds no entry, so the let
        // block is skipped.
        val verdict = verdictIdMap[binding.chipGroup.checkedChipId]
        verdict?.let {
            val request = ModeratorVerdict(
                comment = binding.etComment.text.toString(),
                verdict = it
            )

            // Loading button
            binding.btnSubmit.startAnimation()

            // On failure the button animation is reverted so the moderator can try again; on
            // success a toast is shown and the activity finishes.
            ContentModerationApiParser().addReview(
                    reviewId,
                    request,
                    {
                        // On failed
                        binding.btnSubmit.revertAnimation()
                        Toast.makeText(
                                this,
                                R.string.error_submit_moderation_verdict,
                                Toast.LENGTH_LONG
                        ).show()
                    },
                    {
                        // On success
                        // Exit this activity
                        Toast.makeText(
                                this,
                                R.string.moderation_verdict_sent,
                                Toast.LENGTH_LONG
                        ).show()
                        finish()
                    }
            )
        }
    }

    private fun releasePlayer() {
        player?.let {
            // The player is detached from its view rather than released.
            it.detach()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is detached after the base class has handled its own destroy steps.
        releasePlayer()
    }
}
