/*
 * Binds notification and message-drop models into their generated item-layout bindings through two
 * extension functions. `bindView` tints unseen notifications and shows relative time and markdown
 * text. It picks either a media thumbnail or the sender's photo, and shows an activity-type badge.
 * `setMessage` first measures the distance from the current location to decide whether the message
 * is nearby. It then picks the description, thumbnail and icons by ownership, keepsake, sharing
 * and visibility, and wires a confirm-and-remove keepsake button to `MessagesApiParser`. Its last
 * step sets the row background and alpha from nearby/seen state, and only when `changeBackground`
 * is true.
 */
package com.tormedex.msgdrops.framework.project.extensions.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemMessageBinding
import com.tormedex.msgdrops.databinding.ItemNotificationBinding
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.generic.extensions.view.loadRoundedCornerImage
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarkdownText
import com.tormedex.msgdrops.framework.generic.util.toDistanceString
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.extensions.goToPublicProfile
import com.tormedex.msgdrops.framework.project.extensions.data.getActivityTypeIcon
import com.tormedex.msgdrops.framework.project.extensions.data.getCategoryDrawableId
import com.tormedex.msgdrops.framework.project.extensions.data.getMarkdownText
import com.tormedex.msgdrops.framework.project.extensions.data.getTypeBackgroundColor
import com.tormedex.msgdrops.framework.project.extensions.data.getVisibilityIcon
import com.tormedex.msgdrops.framework.project.extensions.data.isSharedWithMe
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.utils.constants.DrawableHolder
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.shaji.kotlina.extension.generic.disable
import com.shaji.kotlina.extension.generic.enable
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setTintColor
import com.shaji.kotlina.extension.generic.setVisible
import com.shaji.kotlina.extension.generic.visible

import java.util.Date

import kotlin.Unit

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.ocpsoft.prettytime.PrettyTime

/**
 * Unseen notifications get a light primary tint; seen ones are transparent.
 */
fun ItemNotificationBinding.bindView(item: Notification, context: Context, prettyTime: PrettyTime) {
    root.backgroundColor = if (item.seen) {
        Color.TRANSPARENT
    }else{
        ContextCompat.getColor(context, R.color.colorPrimary_alpha_10)
    }
    // `Date(Long)` reads `createdOn` as epoch milliseconds, and `PrettyTime` turns it into
    // relative text.
    tvTimestamp.text = prettyTime.format(Date(item.createdOn))
    tvDescription.setMarkdownText(item.getMarkdownText())

    item.apply {
        val user = sender
        val thumbnailUrl = message?.mediaThumbnailUrl

        if (user.uid == FirebaseApi.myUid)
            if (!thumbnailUrl.isNullOrEmpty())
                ivThumb.loadRoundedCornerImage(thumbnailUrl, R.drawable.bg_card, context.dip(8))
            else
                ivThumb.loadProfilePhoto(user.photoUrl)
        else
            ivThumb.loadProfilePhoto(user.photoUrl)
    }

    // The tint is applied even when the badge ends up hidden below.
    ViewCompat.setBackgroundTintList(ivType, ColorStateList.valueOf(item.getTypeBackgroundColor(context)))
    val iconResId = item.getActivityTypeIcon()
    // A result of -1 from `getActivityTypeIcon` means no icon, so the badge is hidden.
    if(iconResId != -1){
        ivType.visible()
        ivType.imageResource = iconResId
    }else{
        ivType.gone()
    }
}

fun ItemMessageBinding.setMessage(context : Context, msg : MessageDrop, myLocation : LatLng?,  myUid : String?, prettyTime: PrettyTime, dayTheme : Boolean = false, changeBackground : Boolean = true, profileClick : Boolean = false, onRemoveFromKeepsake: ((MessageDrop) -> Unit)? = null) {
    val isOwnedMessage = msg.owner.uid == myUid
    // A message counts as nearby when it is within 20 meters of the current location
    val isNearby = if (myLocation != null) {
        // The distance is in meters. For example, 15.3 counts as nearby and is coloured primary,
        // 20.0 is still nearby because of `<=`, and 20.1 is secondary text.
        val distance = SphericalUtil.computeDistanceBetween(myLocation, msg.position)
        tvDistance.text = distance.toDistanceString(decimals = 1)
        if(distance <= 20)
            tvDistance.textColor = ContextCompat.getColor(context, R.color.colorPrimary)
        else
            tvDistance.textColor = ContextCompat.getColor(context, R.color.colorPrimaryTextSecondary)
        distance <= 20
    } else {
        // With no location, the distance text is cleared and `isNearby` is false, so the nearby
        // highlight at the end cannot apply.
        tvDistance.text = ""
        false
    }
    // This is a default; the final `when` overwrites it only when `changeBackground` is true.
    root.backgroundColorResource = R.color.transparent

    tvTimestamp.text = prettyTime.format(Date(msg.createdOn))

    // Media Icon
    ivMedia.gone()
    // The icon was hidden just above and is shown only for "photo" or "video" media; any other
    // type leaves it hidden.
    if(msg.media != null) {
        if (msg.media?.type == "photo") {
            ivMedia.imageResource = R.drawable.ic_picture
            ivMedia.visible()
        }
        else if(msg.media?.type == "video") {
            ivMedia.imageResource = R.drawable.ic_video
            ivMedia.visible()
        }
    }

    ivVideo.gone()
    val drawableHolder = DrawableHolder.getInstance()
    // Branch order sets priority. Owned or keepsaked wins over shared-with-me, then followers,
    // then public. For example, a keepsaked public message shows its text rather than the public
    // invite.
    when{
        isOwnedMessage || msg.keepsaked -> {
            if(isOwnedMessage)
                tvDescription.text = msg.text
            else {
                // Keepsaked messages from others get a bold `@username` prefix before the text.
                tvDescription.setMarkdownText("**@${msg.owner.username}**: ${msg.text.toString()}")
            }

            // Without a thumbnail the owner's photo is shown with the profile border. Otherwise
            // the media thumbnail gets rounded corners and the media border.
            if(msg.media?.thumbnailUrl.isNullOrEmpty()) {
                ivThumb.loadProfilePhoto(msg.owner.photoUrl)
                ivThumb.foreground = drawableHolder.profilePictureBorder
            }
            else{
                ivThumb.loadRoundedCornerImage(msg.media?.thumbnailUrl!!, R.drawable.bg_card, context.dip(8))
                ivThumb.foreground = drawableHolder.mediaThumbnailBorder
            }

            // This replaces the photo/video image with the visibility icon but leaves `ivMedia`
            // visibility as decided above, so it stays hidden for messages without photo or video
            // media.
            ivMedia.imageResource = msg.getVisibilityIcon()
            // The video overlay appears only in this branch, and only for video media.
            if (msg.media?.type == "video") ivVideo.visible()
        }
        msg.isSharedWithMe() -> {
            tvDescription.text = String.format(context.getString(R.string.username_invited_you), msg.owner.username)
            ivThumb.loadProfilePhoto(msg.owner.photoUrl)
            ivThumb.foreground = drawableHolder.profilePictureBorder
        }
        msg.visibility == "followers" -> {
            tvDescription.text = String.format(context.getString(R.string.followers_message_invite), msg.owner.username)
            ivThumb.loadProfilePhoto(msg.owner.photoUrl)
            ivThumb.foreground = drawableHolder.profilePictureBorder
        }
        msg.visibility == "public" -> {
            tvDescription.text = String.format(context.getString(R.string.public_message_invite), msg.owner.username)
            ivThumb.loadProfilePhoto(msg.owner.photoUrl)
            ivThumb.foreground = drawableHolder.profilePictureBorder
        }
        else -> {
            tvDescription.setMarkdownText("**@${msg.owner.username}**")
            ivThumb.loadProfilePhoto(msg.owner.photoUrl)
            ivThumb.foreground = drawableHolder.profilePictureBorder
        }
    }

    // The listener is set only when requested, and the click casts `context` to `Activity`.
    if (profileClick) {
        ivThumb.setOnClickListener {
            (context as Activity).goToPublicProfile(msg.owner.uid)
        }
    }

    ivCategory.imageResource = getCategoryDrawableId(msg.category)
    ibKeepsake.setOnClickListener {
        CoolDialog.Builder(context)
            .setTitle(R.string.prompt_remove_from_memory_box)
            .setMessage("")
            .setNegativeButton(R.string.remove) { _: CoolDialog, _: Int ->
                ibKeepsake.disable()
                // The button stays disabled while the request runs. On success the local
                // `keepsaked` flag is cleared, the button hidden and the caller notified. On
                // failure the button is re-enabled and an error toast shown.
                MessagesApiParser().removeFromKeepsake(msg.id, {
                    msg.keepsaked = false
                    ibKeepsake.gone()
                    onRemoveFromKeepsake?.invoke(msg)
                }, {
                    ibKeepsake.enable()
                    longToast(R.string.error_removing_from_memory_box)
                })
                true
            }
            .setCancelButton(R.string.no) { _: CoolDialog, _: Int -> true }
            .create()
            .show()
    }
    // The keepsake button is visible only while the message is keepsaked.
    ibKeepsake.setVisible(msg.keepsaked)

    // Nothing here restores the default colors when `dayTheme` is false.
    if(dayTheme){
        tvDescription.textColorResource= R.color.s80
        ivMedia.setTintColor(ContextCompat.getColor(context, R.color.s80))
    }

    when {
        // Unseen, nearby messages from others get the tint at full opacity. Seen messages from
        // others fade to 0.5. All remaining cases, including own messages, are transparent at full
        // opacity.
        changeBackground && isNearby && !msg.seen && !isOwnedMessage -> {
            root.backgroundColorResource = R.color.colorPrimary_alpha_10
            root.alpha = 1.0f
        }
        changeBackground && msg.seen && !isOwnedMessage -> {
            root.backgroundColorResource = R.color.transparent
            root.alpha = 0.5f
        }
        // When `changeBackground` is false, no branch runs and `root.alpha` keeps whatever value
        // it already had.
        changeBackground -> {
            root.backgroundColorResource = R.color.transparent
            root.alpha = 1.0f
        }
    }
}
