/*
 * Extension functions on MessageDrop that decide how a dropped message looks on the map, whether
 * it is listed, whether the user can pick it up, and what a tap does. A tap within pickup range
 * opens the detail screen. Otherwise a bottom-sheet options dialog is built: its options depend on
 * ownership, its header shows the message info and a tracking button, and its embedded map draws a
 * dashed line from the last known location to the message. Deleting a message or removing an
 * invitation goes through a confirmation dialog that calls the messages API and reports back
 * through the given callbacks. Several functions read process-wide state: the App's last known
 * location, the signed-in Firebase user and the user preferences.
 */
package com.tormedex.msgdrops.framework.project.extensions.data

import android.app.Activity
import android.content.Context
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.LayoutMessageOptionsHeaderBinding
import com.tormedex.msgdrops.framework.generic.extensions.getPrimaryColor
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.database.viewmodel.MessagesViewModel
import com.tormedex.msgdrops.framework.project.extensions.addDistanceLabelMarker
import com.tormedex.msgdrops.framework.project.extensions.applyDayStyle
import com.tormedex.msgdrops.framework.project.extensions.disableAllUi
import com.tormedex.msgdrops.framework.project.extensions.distanceTo
import com.tormedex.msgdrops.framework.project.extensions.startMessageTracking
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.view.setMessage
import com.tormedex.msgdrops.framework.project.map.animation.AnimatedPolyline
import com.tormedex.msgdrops.framework.project.map.model.Icon
import com.tormedex.msgdrops.framework.project.map.util.MarkerIconHolder
import com.tormedex.msgdrops.framework.project.map.view.MarkerView
import com.tormedex.msgdrops.framework.project.map.view.MarkerViewManager
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.generateHash
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.framework.project.utils.constants.MessageCategory
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.activity.feature.MessageDetailActivity
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.OptionsDialogFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.ReportMessageFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.base.BaseReportFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.auth.FirebaseAuth
import org.jetbrains.anko.dip
import org.ocpsoft.prettytime.PrettyTime

fun MessageDrop.getIcon(ctx: Context): Icon? {

    // Returns null until a last known location exists, so callers get no icon before the first
    // fix.
    val myLocation = App.instance.lastKnownLocation?.toGLatLng() ?: return null

    // if the message is too distant, it's not really visible
    val isQuiteClose = myLocation.distanceTo(location.toGLatLng()) <= 20
    // A state beginning with "review", or equal to "processing", counts as processing, and the
    // icon lookup then gets "processing" as its category key instead of the real category.
    val processing = state.startsWith("review") || state == "processing"

    val categoryId = if (processing) "processing" else category

    // style index passed to the marker icon holder
    val iconStyle = when {
        // Order matters: style 2 wins even for a close message. For example, an unseen message
        // from someone else at distance 15 gives style 1, the same message at 25 gives 0, and your
        // own message at 15 gives 2.
        processing || seen || isMyMessage() -> 2
        isQuiteClose -> 1
        else -> 0
    }

    // The cast assumes the application context is the App class; any other context would throw
    // ClassCastException here.
    return MarkerIconHolder.instance.getIcon(ctx.applicationContext as App,
        iconStyle, categoryId)
}

/**
 * With no signed-in user the left side is null, and the nullable String equals then returns true
 * only if owner.uid is null as well.
 */
fun MessageDrop.isMyMessage() =
    FirebaseAuth.getInstance().currentUser?.uid.equals(owner.uid)

fun MessageDrop.canShowOnMap(): Boolean {
    val upref = UserPrefs.getInstance()
    // && binds tighter than ||, so "unread" applies only to unseen messages. The tracked message
    // and your own messages from the last 30 minutes show under any filter, but only when canView
    // is true.
    return canView && (upref.messagesFilter == "all"
            || upref.messagesFilter == "unread" && !seen
            || upref.lastTrackingMessageId == id
            || isMyMessage() && isRecent())
}

/**
 * Uses a strict < 20, while getIcon treats <= 20 as close. A message at exactly 20 therefore gets
 * the close style but still cannot be picked up.
 */
fun MessageDrop.canPickup(myLocation: LatLng) = myLocation.distanceTo(location.toGLatLng()) < 20

fun MessageDrop.isRecent(): Boolean {
    val refDate = System.currentTimeMillis()
    // 1000 * 60 * 30 is 1,800,000 ms, which is 30 minutes and fits in an Int. createdOn must be
    // epoch milliseconds for this comparison to hold. A message created 29 minutes ago is recent;
    // one created 31 minutes ago is not.
    return refDate - createdOn < (1000 * 60 * 30)
}

fun MessageDrop.isSharedWithMe(): Boolean {
    val username = UserManager.getInstance().currentUser?.profile?.username ?: ""
    // Your own messages never count as shared with you, even when your username is listed in
    // sharedWith.
    return !isMyMessage() && sharedWith.contains(username)
}

fun MessageDrop.isUnreadMessage() = isSharedWithMe() && !seen

fun MessageDrop.generateHash() {
    location.generateHash()
}

fun MessageDrop.click(act: AppCompatActivity) {

    // Without a location fix a tap does nothing. Out of range, the options sheet opens with a
    // no-op removal callback.
    val myLocation = App.instance.lastKnownLocation?.toGLatLng() ?: return

    if (canPickup(myLocation))
        goToDetails(act)
    else
        showMessageOptions(act, {})
}

fun MessageDrop.goToDetails(activity: Activity) {
    MessageDetailActivity.start(activity, id)
}

/**
 * Any visibility other than "followers" or "public", including unknown values, shows the lock
 * icon.
 */
fun MessageDrop.getVisibilityIcon() = when (visibility) {
    "followers" -> R.drawable.ic_social_group
    "public" -> R.drawable.ic_public
    else -> R.drawable.ic_lock
}

fun MessageDrop.getCategoryText() = MessageCategory.getText(category)

/**
 * The JvmName keeps this top-level function from clashing on the JVM with the String extension
 * below, which compiles to a static method with the same name and parameter.
 */
@JvmName("getCategoryDrawableIdOf") fun getCategoryDrawableId(category: String) = category.getCategoryDrawableId()

/**
 * Unknown category strings fall back to the "other" icon.
 */
fun String.getCategoryDrawableId() = when (this) {
    "birthday" -> R.drawable.ic_category_birthday
    "fun" -> R.drawable.ic_category_fun
    "food" -> R.drawable.ic_category_food
    "game" -> R.drawable.ic_category_game
    "geocache" -> R.drawable.ic_category_geocache
    "treasure_hunt" -> R.drawable.ic_category_treasure_hunt
    "love" -> R.drawable.ic_category_love
    "money" -> R.drawable.ic_category_money
    "memento" -> R.drawable.ic_category_memento
    "mystery" -> R.drawable.ic_category_mystery
    "party" -> R.drawable.ic_category_party
    "promotion" -> R.drawable.ic_category_promotion
    "processing" -> R.drawable.ic_clessidre
    "travel" -> R.drawable.ic_category_travel
    else -> R.drawable.ic_category_other
}

fun MessageDrop.getMarkerView(mvm: MarkerViewManager): MarkerView? {
    return mvm.getMarkerView(this.id)
}

fun MessageDrop.report(act: AppCompatActivity, onReportSent: () -> Unit) {
    ReportMessageFragment
        .newInstance(this).also {
            // Only a successful report reaches the caller; errors are swallowed by the empty
            // onError.
            it.setListener(object : BaseReportFragment.Listener{
                override fun onReportSent() {
                    onReportSent()
                }

                override fun onError() {}
            })
        }
        .show(act.supportFragmentManager, "report-message")
}

fun MessageDrop.showMessageOptions(
    act: AppCompatActivity,
    onRemoved: () -> Unit, onStartTracking: (() -> Unit)? = null) {

    // The message is stored as the sheet's object so that initOptionsMap can read it back with
    // getObject. Unseen messages also get a primary-coloured drag handle.
    val builder = OptionsDialogFragment.Builder()
        .setOptions(getOptions(act, onRemoved))
        .setCustomView(R.layout.layout_message_options_header)
        .setObject(this)

    if (!seen) {
        builder.setDragViewColor(act.getPrimaryColor())
    }

    builder.build().also { f ->
        f.doWhenViewCreated {
            f.initOptionsMap()
            f.customView?.let { customView ->
                val lastLocation = App.instance.lastKnownLocation?.toGLatLng()
                val b = LayoutMessageOptionsHeaderBinding.bind(customView)
                b.layoutInfo.setMessage(
                    act, this, lastLocation, FirebaseApi.myUid, PrettyTime(), true, false, true)
                b.btnStartTracking.setOnClickListener {
                    // The sheet is dismissed first, then the caller's hook runs, then tracking
                    // starts for this message id.
                    f.dismiss()
                    onStartTracking?.invoke()
                    act.startMessageTracking(this.id)
                }
            }
        }
        f.show(act.supportFragmentManager, "message-options")
    }
}

/**
 * Owners get "view" and "delete". A non-owner gets "remove invitation", plus "view" if the message
 * is keepsaked.
 */
private fun MessageDrop.getOptions(act: AppCompatActivity, onDeleted: () -> Unit): MutableList<OptionsDialogFragment.Option> {

    val options = mutableListOf<OptionsDialogFragment.Option>()

    if (isMyMessage() || keepsaked) {
        options.add(OptionsDialogFragment.Option(textRes = R.string.view_message) {
            MessageDetailActivity.start(act,  id)
        })
    }

    if (isMyMessage()) {
        options.add(
            OptionsDialogFragment.Option(R.drawable.ic_trash, R.string.delete, act.getColor(R.color.error)) {
                act.showDeleteMessageDialog(id, onDeleted)
            }
        )
    } else {
        options.add(
            OptionsDialogFragment.Option(R.drawable.ic_trash, R.string.remove_invitation, act.getColor(R.color.error)) {
                CoolDialog.Builder(act)
                    .setTitle(R.string.prompt_remove_message_invite_text)
                    .setMessage("")
                    .setNegativeButton(R.string.remove_invitation) { _, _ ->
                        MessagesApiParser().removeMessageInvite(
                            id, { onDeleted() },
                            {
                                longToast(R.string.error_removing_invictation)
                            }
                        )
                        true
                    }
                    .setCancelButton(R.string.no) { _, _ -> true }
                    .create()
                    .show()
            }
        )
    }
    return options
}

private fun OptionsDialogFragment.initOptionsMap() {

    val act = requireActivity()
    // This is a non-null cast, so it throws if the options layout has no fMap child fragment.
    val frgMap = childFragmentManager.findFragmentById(R.id.fMap) as SupportMapFragment

    frgMap.getMapAsync { map ->
        val msg = getObject() as MessageDrop
        // have to allow touching: is consumed by the bottom sheet
        frgMap.view?.isClickable = false
        // All map UI is disabled so the map acts as a static preview inside the sheet.
        map.disableAllUi()
        map.applyDayStyle(act)
        val lastLocation = App.instance.lastKnownLocation?.toGLatLng()
        val dest = msg.location.toGLatLng()

        // Without a last known location, the preview only gets its styling: no line, no markers
        // and no camera move.
        lastLocation?.let { lastLoc ->
            val polyline = mutableListOf(lastLoc, dest)
            // The route is a 2dp-wide dashed line with 5dp gaps and 5dp dashes. The dip
            // conversions turn these into pixels for the current screen density.
            val opts = PolylineOptions()
                .color(ContextCompat.getColor(act, R.color.b60))
                .width(act.dip(2).toFloat())
                .pattern(listOf(Gap(act.dip(5).toFloat()), Dash(act.dip(5).toFloat())))
            AnimatedPolyline(
                map,
                polyline,
                opts,
                true, 1250, DecelerateInterpolator()
            ).startWithDelay(400)
            // toBitmap plus the !! below throws if the drawable cannot be loaded.
            val icon = ContextCompat.getDrawable(act, R.drawable.my_location_nav)?.toBitmap()
            map.addMarker(
                MarkerOptions()
                    .position(lastLoc)
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon!!))
            )
            // Besides the flat, centred "my location" icon, the destination gets a default marker
            // and a label showing the distance between the two points.
            map.addMarker(MarkerOptions().position(dest))

            map.addDistanceLabelMarker(act, lastLoc, dest)

            // newLatLngBounds with padding needs the map view to have a size, so the camera move
            // waits for layout. The 20dp padding keeps both markers off the edges.
            frgMap.view?.doOnLayout {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.Builder().include(lastLoc).include(dest).build(),
                    act.dip(20))
                )
            }
        }
    }
}

/**
 * Shows a delete confirmation for the given message id. On failure the optional callback gets the
 * LocalError first, and then a toast is shown; on success only onDeleted runs.
 */
fun Activity.showDeleteMessageDialog(msgId: String, onDeleted: () -> Unit, onDeleteFailed: ((error: LocalError) -> Unit)? = null) {
    CoolDialog.Builder(this)
        .setTitle(R.string.prompt_delete_message_text)
        .setNegativeButton(R.string.delete) { dialog, id ->
            MessagesApiParser().deleteMessage(
                msgId, { onDeleted() },
                {
                    onDeleteFailed?.invoke(it)
                    longToast(R.string.error_deleting_message)
                })
            true
        }
        .setCancelButton(R.string.no) { _, _ -> true }
        .create()
        .show()
}

fun MessageDrop.saveMessage(act: ViewModelStoreOwner) {
    // The ViewModel is scoped to the given owner, so activities or fragments share an instance
    // only when they pass the same owner.
    ViewModelProvider(act)[MessagesViewModel::class.java].insert(this)
}

fun List<MessageDrop>.saveMessages(act: ViewModelStoreOwner) {
    // The whole list goes to insertAll in a single call instead of one insert per message.
    ViewModelProvider(act)[MessagesViewModel::class.java].insertAll(this)
}
