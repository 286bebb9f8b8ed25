/*
 * Binds each content moderation review to a list row, and the row's details depend on the review's
 * objectType. Holder parses the review's objectData JSON into either a message drop or a profile.
 * It fills the thumbnail, description, subtitle, category and media views for that kind, then sets
 * a relative timestamp and a status label that both kinds share. The adapter creates one
 * PrettyTime and hands it to every Holder it creates, so all rows use the same formatter.
 */
package com.tormedex.msgdrops.ui.view.adapter.usecase

import android.view.View
import android.view.ViewGroup

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemContentModerationReviewBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarkdownText
import com.tormedex.msgdrops.framework.project.extensions.data.toMessageDrop
import com.tormedex.msgdrops.framework.project.extensions.data.getCategoryDrawableId
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhoto
import com.tormedex.msgdrops.framework.project.extensions.data.toProfile
import com.tormedex.msgdrops.framework.project.model.moderation.ContentModerationReview
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.inflate
import com.shaji.kotlina.extension.generic.visible

import java.util.Date

import org.jetbrains.anko.setBackgroundResource
import org.jetbrains.anko.setImageResource
import org.json.JSONObject
import org.ocpsoft.prettytime.PrettyTime

class ContentModerationReviewAdapter(items: MutableList<ContentModerationReview>
) : BaseAdapter<ContentModerationReview>(items) {
    /**
     * Shared relative-time formatter, passed into each Holder instead of being built for every
     * row.
     */
    private val prettyTime = PrettyTime()

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ItemHolder<ContentModerationReview> = Holder(
        parent.inflate(R.layout.item_content_moderation_review),
        prettyTime
    )

    class Holder(
        itemView: View, private val prettyTime: PrettyTime
    ) : BaseAdapter.ItemHolder<ContentModerationReview>(itemView) {
        override fun bindItem(
            adapter: BaseAdapter<ContentModerationReview>,
            item: ContentModerationReview
        ) {
            // The binding is rebuilt from itemView on each bind. Rows are reused, so each branch
            // below either sets or hides all five content views: thumb, description, subtitle,
            // category and media.
            val binding = ItemContentModerationReviewBinding.bind(itemView)
            // Only "message" and "profile_photo" fill the content views. Any other objectType gets
            // only the timestamp and status set below.
            when (item.objectType) {
                "message" -> {
                    val message = JSONObject(item.objectData).toMessageDrop()
                    binding.ivThumb.loadProfilePhoto(message.owner.photoUrl)
                    // The owner's username is bolded with Markdown ahead of the message text. For
                    // example, owner "drop42" and text "hi" give "**@drop42** - hi".
                    binding.tvDescription.setMarkdownText("**@${message.owner.username}** - ${message.text}")
                    binding.ivCategory.setImageResource(message.category.getCategoryDrawableId())
                    binding.ivCategory.visible()
                    binding.tvSubtitle.text = message.state
                    // The media icon is hidden first so a reused row doesn't keep an old icon.
                    // Only a "photo" or "video" media type shows it again; null media or any other
                    // type leaves it hidden.
                    binding.ivMedia.gone()
                    message.media?.let { media ->
                        when (media.type) {
                            "photo" -> {
                                binding.ivMedia.setImageResource(R.drawable.ic_picture)
                                binding.ivMedia.visible()
                            }
                            "video" -> {
                                binding.ivMedia.setImageResource(R.drawable.ic_video)
                                binding.ivMedia.visible()
                            }
                        }
                    }
                }
                "profile_photo" -> {
                    val profile = JSONObject(item.objectData).toProfile()
                    binding.ivThumb.loadProfilePhoto(profile.photoThumbnailUrl)
                    binding.tvDescription.text = profile.displayName
                    binding.tvSubtitle.setMarkdownText("**@${profile.username}**")
                    // For a profile photo review, the media slot always shows the user icon and
                    // the category icon is hidden.
                    binding.ivMedia.setImageResource(R.drawable.ic_user)
                    binding.ivMedia.visible()
                    binding.ivCategory.gone()
                }
            }
            // Date(createdOn) reads the value as milliseconds since the epoch, and PrettyTime
            // renders it relative to now, such as "2 hours ago".
            binding.tvTimestamp.text =
                prettyTime.format(Date(item.createdOn))
            // Only an "open" status gets the filled background. Passing 0 clears any background
            // left over from a reused row.
            binding.tvStatus.setBackgroundResource(
                if (item.status == "open") R.drawable.bg_btn_fill else 0)
            binding.tvStatus.text = item.status
        }
    }
}
