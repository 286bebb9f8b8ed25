/*
 * Shows the user's blocked accounts as a paged list and lets each one be unblocked.
 * BaseListActivity drives paging through getRequest and gets its adapter from createAdapter. The
 * adapter is also kept here so a row can be removed after a successful unblock.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.app.Activity
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.project.api.parser.UserApiParser
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.view.getMessagesViewModel
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.base.BaseListActivity
import com.tormedex.msgdrops.ui.view.adapter.BlockedUsersAdapter
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog
import com.shaji.kotlina.adapter.base.BaseAdapter
import org.jetbrains.anko.startActivity

class BlockedUsersListActivity : BaseListActivity<Profile>() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity<BlockedUsersListActivity>()
        }
    }

    /**
     * Set only in createAdapter. onItemClick uses it, so it depends on the base class having
     * created the adapter first.
     */
    private lateinit var adapter: BlockedUsersAdapter

    override val toolbarTitle get() = getString(R.string.blocked_users)

    override fun getRequest(
            nPage: Int,
            nItems: Int,
            success: (Page<Profile>) -> Unit,
            failure: (LocalError) -> Unit
    ) {
        // Page index, page size and both callbacks are passed through unchanged.
        UserApiParser().getBlockedUsers(nPage, nItems, success, failure)
    }

    override fun createAdapter(): BaseAdapter<Profile> {
        adapter = BlockedUsersAdapter(mutableListOf())
        return adapter
    }

    /**
     * Asks for confirmation, then calls the unblock API. On success it sets resetMessagesCache in
     * UserPrefs, deletes this uid's messages through the messages view model, removes the row and
     * shows a toast. On failure only an error toast is shown and the row stays.
     */
    override fun onItemClick(profile: Profile, position: Int) {
        CoolDialog.Builder(this)
                .setTitle(R.string.unblock_user)
                .setMessage(getString(R.string.prompt_unblock_user,
                        "${profile.displayName} (@${profile.username})"))
                .setPositiveButton(R.string.unblock) { dialog, _ ->
                    UserApiParser().unblockUser(profile.uid, {
                        UserPrefs.getInstance().resetMessagesCache = true
                        getMessagesViewModel().apply {
                            deleteAllFrom(profile.uid)
                        }
                        // Uses the position captured when the row was clicked, so it assumes the
                        // list has not shifted while the request was in flight.
                        adapter.removeItem(position)
                        longToast(R.string.user_unblocked)
                    }, {
                        longToast(R.string.error_unblocking_user)
                    })
                    true
                }
                .setCancelButton(R.string.cancel) { dialog, _ -> true }
                .create()
                .show()
    }
}
