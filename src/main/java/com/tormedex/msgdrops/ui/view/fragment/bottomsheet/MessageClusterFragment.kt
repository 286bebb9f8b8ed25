/*
 * Shows a bottom sheet that lists a group of message drops, passed in as a parcelable array, under
 * up to four titled sections. initViews first copies the arguments into messages, then sets up the
 * random-pick button, the list layout and the adapter. initAdapters has to run after messages is
 * filled, because it filters that list, and it also sets myLocation, which onMessageClick reads
 * later. The four section lists stay in fields so that getRandom can draw from them. Tapping a row
 * and pressing the random button both end in onMessageClick.
 */
package com.tormedex.msgdrops.ui.view.fragment.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMessageClusterBinding
import com.tormedex.msgdrops.framework.project.extensions.distanceTo
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.data.canPickup
import com.tormedex.msgdrops.framework.project.extensions.data.goToDetails
import com.tormedex.msgdrops.framework.project.extensions.data.isMyMessage
import com.tormedex.msgdrops.framework.project.extensions.data.showMessageOptions
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.adapter.MessagesAdapter
import com.tormedex.msgdrops.ui.view.adapter.base.BaseSectionAdapter
import com.tormedex.msgdrops.ui.view.fragment.base.BaseBottomSheetFragment
import com.google.android.gms.maps.model.LatLng
import kotlin.random.Random

class MessageClusterFragment : BaseBottomSheetFragment<FragmentMessageClusterBinding>() {

    private var messages = listOf<MessageDrop>()

    private var pickupList = listOf<MessageDrop>()
    private var trackList = listOf<MessageDrop>()
    private var myMessagesList = listOf<MessageDrop>()
    private var seenList = listOf<MessageDrop>()

    private lateinit var myLocation: LatLng

    override fun bindView(inflater: LayoutInflater): FragmentMessageClusterBinding {
        return FragmentMessageClusterBinding.inflate(inflater)
    }

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme_DayNight

    override fun FragmentMessageClusterBinding.initViews() {
        arguments?.let {
            // Reads back the array that newInstance stored under the same key.
            messages = it.getParcelableArray(EXTRA_MESSAGES)?.toMutableList() as MutableList<MessageDrop> ?: return@let
        }

        initRandomPickBtn()
        initRVs()
        initAdapters()
    }

    private fun initRandomPickBtn() {
        binding.btnRandomPick.setOnClickListener { onMessageClick(getRandom()) }
    }

    private fun initRVs() {
        binding.rv.setHasFixedSize(false)
        binding.rv.initVerticalLayout()
    }

    private fun initAdapters() {
        // Requires a last known location; the same point serves for the distance split here and
        // for the pickup check in onMessageClick.
        myLocation = App.instance.lastKnownLocation?.toGLatLng()!!
        val itemList = mutableListOf<MessageDrop>()
        val headers = mutableMapOf<Int, BaseSectionAdapter.Section>()

        // Unread messages of others are split by distance: within 20 can be picked up, farther ones are tracked
        pickupList = messages.filter { !(it.isMyMessage() || it.seen) && myLocation.distanceTo(it.location.toGLatLng()) < 20 }
        // The `< 20` and `>= 20` tests split the unread messages of others between pickupList and
        // trackList with no overlap.
        trackList = messages.filter { !(it.isMyMessage() || it.seen) && myLocation.distanceTo(it.location.toGLatLng()) >= 20 }
        myMessagesList = messages.filter { it.isMyMessage() }
        // A message is mine, seen by me, or unread, so the four filters place each message in one
        // section.
        seenList = messages.filter { !(it.isMyMessage()) && it.seen }

        addSectionList(headers, itemList, pickupList, getString(R.string.pick_up_now))
        addSectionList(headers, itemList, trackList, getString(R.string.track))
        addSectionList(headers, itemList, myMessagesList, getString(R.string.my_messages))
        addSectionList(headers, itemList, seenList, getString(R.string.already_read))

        binding.rv.adapter = MessagesAdapter(itemList, headers, true) { _, item, _ ->
            onMessageClick(item)
        }
    }

    private fun addSectionList(headers: MutableMap<Int, BaseSectionAdapter.Section>,
                               itemList: MutableList<MessageDrop>,
                               list: List<MessageDrop>, title: String) {
        if (list.isNotEmpty()) {
            val subtitle =
                String.format(getString(R.string.message_count), list.size)
            // The key is the header's adapter position, counting earlier items plus earlier
            // headers. With 3 pickup items, that header sits at 0 and its items at 1–3. The track
            // header then sits at 3 + 1 = 4.
            headers[itemList.size + headers.size] = BaseSectionAdapter.Section(title, subtitle)
        }
        // An empty list adds neither a header nor items, so its section is left out.
        itemList.addAll(list)
    }

    // Picks a random message from the first non-empty section, in display order
    private fun getRandom(): MessageDrop =
        when {
            pickupList.isNotEmpty() ->
                pickupList[Random.nextInt(pickupList.size)]
            trackList.isNotEmpty() ->
                trackList[Random.nextInt(trackList.size)]
            myMessagesList.isNotEmpty() ->
                myMessagesList[Random.nextInt(myMessagesList.size)]
            else ->
                seenList[Random.nextInt(seenList.size)]
        }


    private fun onMessageClick(it: MessageDrop) {
        // The sheet closes before any navigation or options UI opens.
        dismiss()
        // canPickup checks the message against the location captured in initAdapters. If it
        // passes, details open; otherwise the options are shown with an empty callback.
        if (it.canPickup(myLocation)) {
            it.goToDetails(requireActivity())
        } else {
            it.showMessageOptions(requireActivity() as AppCompatActivity, {})
        }
    }

    companion object {
        private const val EXTRA_MESSAGES = "messages"
        /**
         * The vararg is already an array, so it goes straight into the bundle that initViews
         * reads.
         */
        fun newInstance(vararg messages: MessageDrop): MessageClusterFragment {
            val bundle = Bundle()
            bundle.putParcelableArray(EXTRA_MESSAGES, messages)
            val fragment = MessageClusterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
