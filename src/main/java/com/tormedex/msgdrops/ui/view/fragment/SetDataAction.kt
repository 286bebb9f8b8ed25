/*
 * Fills the message detail screen from one MessageDrop: header, text, category, stats, map camera,
 * address, shared-with list and media. It then slides the content container in. The address
 * arrives later through AddressHandler, and a photo's bitmap goes to PhotoSavedHandler. A video
 * starts on the fragment's player, and PlayerEventListener swaps in the player view once playback
 * is ready.
 */
package com.tormedex.msgdrops.ui.view.fragment

import android.view.animation.AnimationUtils
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.project.extensions.getAddress
import com.tormedex.msgdrops.framework.project.extensions.play
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.data.getCategoryDrawableId
import com.tormedex.msgdrops.framework.project.extensions.data.getCategoryText
import com.tormedex.msgdrops.framework.project.extensions.data.getVisibilityIcon
import com.tormedex.msgdrops.framework.project.extensions.view.loadImageFixedWidth
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhotoBig
import com.tormedex.msgdrops.framework.project.extensions.view.mapTextSize
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.google.android.gms.maps.CameraUpdateFactory
import com.shaji.kotlina.extension.generic.toDateString
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible
import java.util.Date

class SetDataAction(
        private val binding: FragmentMessageDetailBinding,
        private val fragment: MessageDetailFragment,
        private val msg: MessageDrop
) : Function0<Unit> {
    override fun invoke() {

        // The same createdOn value feeds both the relative time in the header and the full date
        // shown in the content.
        binding.tvTimestamp.setText(fragment.prettyTime.format(Date(msg.createdOn)))
        binding.tvUsername.setText("@${msg.owner.username}")
        binding.ivVisibility.setImageResource(msg.getVisibilityIcon())
        binding.ivOwnerThumb.loadProfilePhotoBig(msg.owner.photoUrl)
        binding.content.tvMessageText.setText(msg.text)
        binding.content.tvMessageText.mapTextSize()
        // The pattern gives the short weekday, day of month, short month name, four-digit year and
        // 24-hour time.
        binding.content.tvDate.setText(Date(msg.createdOn).toDateString("E, d MMM yyyy HH:mm"))
        binding.content.tvCategory.setText(msg.getCategoryText())
        // The category icon goes on the left only; the zeros clear the top, right and bottom
        // drawables.
        binding.content.tvCategory.setCompoundDrawablesWithIntrinsicBounds(msg.category.getCategoryDrawableId(),0,0,0)

        fragment.updateStats(binding, msg)

        // This is skipped while gMap is null. Otherwise the camera centres on the message location
        // at zoom 16.
        fragment.gMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(msg.location.toGLatLng(), 16f))

        msg.location.toGLatLng().getAddress(AddressHandler(binding))

        // Entries are joined as "a, b", and an empty list leaves the label blank.
        binding.content.tvSharedWith.setText(msg.sharedWith.joinToString(", "))

        val media = msg.media
        // Without media, the whole media frame is hidden. A type other than "photo" or "video"
        // shows the frame but changes none of its children.
        if(media != null){
            binding.content.rflMedia.visible()
            when(media.type){
                "photo" -> {
                    binding.content.pv.gone()
                    binding.content.ivMedia.visible()
                    // For a photo, the player view is hidden, and the loaded bitmap is also saved
                    // to a temp file so that photoUri gets set.
                    binding.content.ivMedia.loadImageFixedWidth(media.url, PhotoSavedHandler(fragment))
                }
                "video" -> {
                    val thumbnailUrl = media.thumbnailUrl
                    if(thumbnailUrl != null){
                        binding.content.ivMedia.visible()
                        binding.content.ivMedia.loadImageFixedWidth(thumbnailUrl, EmptyBitmapHandler)
                    }else
                        binding.content.ivMedia.gone()

                    // The spinner stays visible until PlayerEventListener sees STATE_READY. Until
                    // then, the thumbnail, when present, fills the media area.
                    binding.content.clpbMedia.visible()
                    binding.content.pv.gone()
                    // Nothing plays if the fragment has no player. The expanded-content flag is
                    // passed on to play.
                    fragment.player?.play(media.url, binding.env.isContentExpanded)
                }
            }
        }else{
            binding.content.rflMedia.gone()
        }
        // The container is animated and shown last, after every field has been set.
        val animation = AnimationUtils.loadAnimation(fragment.requireActivity(), R.anim.slide_in_from_bottom)

        binding.rfl.startAnimation(animation)
        binding.rfl.visible()
        binding.rfl.requestLayout()
    }
}
