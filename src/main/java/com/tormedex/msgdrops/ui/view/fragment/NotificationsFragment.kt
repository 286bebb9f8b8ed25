/*
 * Hosts the notification list inside a bottom sheet, plus a bar that shows the newest
 * notification. initViews builds the bar manager and RecyclerView, then start() creates the
 * activity-scoped ViewModel LiveData and adapter once and attaches an observer. onResume calls
 * start() and onPause calls stop(), so the observer is detached while paused. Each emission
 * refreshes the adapter, the empty label, the bar's newest item and its unread flag. Collapsing
 * the sheet marks every item seen, locally and on the server.
 */
package com.tormedex.msgdrops.ui.view.fragment

import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentNotificationsBinding
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.NotificationApiParser
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.database.viewmodel.NotificationsViewModel
import com.tormedex.msgdrops.framework.project.extensions.navigationBarHeight
import com.tormedex.msgdrops.framework.project.extensions.data.click
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.framework.project.manager.NotificationBarManager
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.ui.view.adapter.NotificationsAdapter
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setVisible
import com.shaji.kotlina.extension.generic.visible

class NotificationsFragment : BaseFragment<FragmentNotificationsBinding>() {

    /**
     * Set only in initNbm, and onResume and onPause call into it, so initViews must run before
     * them.
     */
    private lateinit var notificationBarManager: NotificationBarManager

     var adapter: NotificationsAdapter? = null

    /**
     * Stays null until start() runs while signed in, and initAdapter treats null as not yet
     * initialised.
     */
    private var liveData: LiveData<List<Notification>>? = null

    private var listener: Listener? = null
    fun setListener(listener: Listener){
        this.listener = listener
    }


    override fun inflateView(inflater: LayoutInflater): FragmentNotificationsBinding {
        return FragmentNotificationsBinding.inflate(inflater)
    }

    /**
     * initNbm must come before start(), because the observer calls into notificationBarManager.
     */
    override fun FragmentNotificationsBinding.initViews() {
        initNbm()
        initRv()
        // start() runs here and again in onResume, and the removeObservers call inside it keeps
        // this from stacking two observers.
        start()
        load()
        binding.tsLatestNotifications.setOnClickListener {
            listener?.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun initNbm() {
        notificationBarManager =
            NotificationBarManager(binding.tsLatestNotifications, binding.dragView)
    }

    private fun initRv() {
        binding.rv.initVerticalLayout(R.drawable.divider_vertical_1dp)
        // The bottom padding equals the navigation bar height so the last row is not drawn under
        // it, while the other sides keep their values.
        binding.rv.setPadding(
            binding.rv.paddingLeft,
            binding.rv.paddingTop,
            binding.rv.paddingRight,
            requireActivity().navigationBarHeight
        )
    }

    private fun initAdapter() {
        binding.clpLayout.clp.visible()
        // The adapter and its click handler are built once per fragment, but the progress view is
        // shown on every call until the observer hides it.
        if (this.liveData == null) {
            this.liveData = ViewModelProvider(requireActivity()).get(NotificationsViewModel::class.java).getLiveData()
            adapter = NotificationsAdapter(mutableListOf())
            adapter!!.setOnItemClickListener { _, model, position ->
                if (!model.seen) {
                    val apiParser = NotificationApiParser()
                    apiParser.setSeen(model.id, {
                        model.seen = true
                        adapter?.notifyItemChanged(position)
                    }, {

                    })
                }
                model.click(requireActivity() as AppCompatActivity)
            }
            binding.rv.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        start()
        notificationBarManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        stop()
        notificationBarManager.onPause()
    }

    fun start() {
        if (FirebaseApi.isSignedIn) {
            initAdapter()
            liveData?.let {
                // Removes every observer tied to the activity owner, not just this fragment's,
                // before re-adding one.
                it.removeObservers(requireActivity())
                observeData()
            }
        }
    }

    private fun observeData() {
        liveData?.observe(requireActivity()) {
            // Read before the update: if the list was at the top, it scrolls to row 0 so new items
            // show. A list scrolled down is left where it is.
            val atTop: Boolean = !binding.rv.canScrollVertically(-1)
            adapter?.updateData(it.toMutableList())
            if (atTop) binding.rv.smoothScrollToPosition(0)
            binding.clpLayout.clp.gone()
            binding.tvEmpty.setVisible(it.isEmpty())
            // Guards against an empty list. Room gives insert order, so the newest is looked up.
            if (it.isNotEmpty()) {
                notificationBarManager.show(it.maxBy { notification -> notification.createdOn })
            }
            onDataUpdated()
        }
    }

    fun stop() {
        liveData?.removeObservers(requireActivity())
    }


    private fun onDataUpdated() {
        // Reads liveData.value, which at this point is the list just emitted.
        notificationBarManager.setHasUnreadNotifications(liveData?.hasUnseenNotifications() ?: false)
    }

    /**
     * slideOffset runs from collapsed to expanded. At 0.25 the main list is at alpha 0.25 and the
     * drag bar at 0.75.
     */
    fun onBottomSheetSlide(slideOffset: Float){
        doWhenViewCreated {
            binding.clMain.alpha = slideOffset
            binding.clDragview.alpha = 1f - slideOffset
        }
    }

    fun onBottomSheetStateChanged(newState: Int){
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            markNotificationsSeen()
        }
    }

    private fun markNotificationsSeen() {
        // Flags are flipped locally first, and the server is called only if at least one changed.
        // On failure the error is only logged and the local flags stay set.
        var hasChanged = false
        adapter?.items?.forEach() {
            if (!it.seen) {
                hasChanged = true
                it.seen = true
            }
        }
        if (hasChanged) {
            val apiParser = NotificationApiParser()
            apiParser.setAllSeen({
                Toast.makeText(requireActivity(), "Notifications set to SEEN", Toast.LENGTH_LONG).show()
                adapter?.notifyDataSetChanged()
            }, { SLog.e("Error to mark seen: $it") })
        }
    }

    fun load() {
        if (FirebaseApi.isSignedIn) {
            val apiParser = NotificationApiParser()
            // Requests page 1 with 30 items, and both callbacks do nothing.
            apiParser.getNotifications(requireActivity(), 1, 30, {

            }, {

            })
        }
    }

    /**
     * Returns true at the first unseen item, and false for a null value or an empty list.
     */
    private fun LiveData<List<Notification>>.hasUnseenNotifications(): Boolean {
        this.value?.let {
            it.forEach {
                if (!it.seen) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Tapping the bar asks the host to expand the sheet, and nothing happens if no listener is
     * set.
     */
    interface Listener {
        fun setBottomSheetState(state: Int)
    }
}
