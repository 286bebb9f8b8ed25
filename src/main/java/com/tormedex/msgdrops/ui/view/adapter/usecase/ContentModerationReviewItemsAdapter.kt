/*
 * Shows the individual entries of a moderation review, one row each. A row has the entry's data as
 * pretty-printed JSON, a relative timestamp, the reviewer, a colored verdict and the content type.
 * Holder picks the reviewer label by whether uid is blank, and picks the verdict color from the
 * verdict string. A single PrettyTime created by the adapter is shared by all rows.
 */
package com.tormedex.msgdrops.ui.view.adapter.usecase

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemContentModerationReviewItemBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarkdownText
import com.tormedex.msgdrops.framework.project.extensions.goToProfile
import com.tormedex.msgdrops.framework.project.extensions.data.toPrettyJSONString
import com.tormedex.msgdrops.framework.project.model.moderation.ContentModerationReviewItem
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.inflate

import java.util.Date

import org.jetbrains.anko.setTextColorResource
import org.ocpsoft.prettytime.PrettyTime

class ContentModerationReviewItemsAdapter(items: MutableList<ContentModerationReviewItem>
) : BaseAdapter<ContentModerationReviewItem>(items) {
    /**
     * Created once per adapter and passed to each Holder it creates.
     */
    private val prettyTime = PrettyTime()

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ItemHolder<ContentModerationReviewItem> = Holder(
        parent.inflate(R.layout.item_content_moderation_review_item),
        prettyTime
    )

    class Holder(
        itemView: View, private val prettyTime: PrettyTime
    ) : BaseAdapter.ItemHolder<ContentModerationReviewItem>(itemView) {
        override fun bindItem(
            adapter: BaseAdapter<ContentModerationReviewItem>,
            item: ContentModerationReviewItem
        ) {
            val binding = ItemContentModerationReviewItemBinding.bind(itemView)
            binding.tvData.text = item.data.toPrettyJSONString()
            // Date(createdOn) reads the value as milliseconds since the epoch, and PrettyTime
            // formats it relative to now.
            binding.tvTimestamp.text =
                prettyTime.format(Date(item.createdOn))
            // A blank uid is shown as "(AI)" with no click action. The listener is cleared and
            // clickability is turned off because setting a listener makes a view clickable, and
            // this row may be reused from an entry that had a reviewer uid.
            if (item.uid.isBlank()) {
                binding.tvReviewer.text = "(AI)"
                binding.tvReviewer.setOnClickListener(null)
                binding.tvReviewer.isClickable = false
            } else {
                // The uid is underlined through an ins tag in the Markdown text. Tapping it opens
                // that uid's profile through the hosting Activity.
                binding.tvReviewer.setMarkdownText("(<ins>${item.uid}</ins>)")
                binding.tvReviewer.setOnClickListener {
                    (context as Activity).goToProfile(item.uid)
                }
            }
            // An empty verdict shows the approved string in green. "undecided" is shown as-is in
            // yellow, and every other verdict is shown as-is in the error color.
            when (item.verdict) {
                "" -> {
                    binding.tvVerdict.text = getString(R.string.approved)
                    binding.tvVerdict.setTextColorResource(R.color.green)
                }
                "undecided" -> {
                    binding.tvVerdict.text = item.verdict
                    binding.tvVerdict.setTextColorResource(R.color.yellow)
                }
                else -> {
                    binding.tvVerdict.text = item.verdict
                    binding.tvVerdict.setTextColorResource(R.color.error)
                }
            }
            binding.tvContentType.text = item.contentType
        }
    }
}
