/*
 * Shows a paged list in a shared list layout. Subclasses supply the adapter, the toolbar title, a
 * page request and an item click handler. initViews builds an RvManager that joins these to the
 * RecyclerView, empty view, progress bar and swipe refresh, and starts loading at once.
 * removeMessage and reload forward to that manager.
 */
package com.tormedex.msgdrops.ui.view.activity.base

import android.os.Bundle
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityListBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.initFinishListener
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.framework.project.utils.manager.rv.usecase.RvManager
import com.shaji.kotlina.adapter.base.BaseAdapter

abstract class BaseListActivity<T> : BaseActivity<ActivityListBinding>() {


    override fun inflateLayout(): ActivityListBinding =
        ActivityListBinding.inflate(layoutInflater)


    abstract fun createAdapter(): BaseAdapter<T>

    abstract val toolbarTitle: String


    /**
     * Called by RvManager with a page number and page size; results go back through success with a
     * Page or through failure with a LocalError.
     */
    abstract fun getRequest(
        nPage: Int,
        nItems: Int,
        success: (Page<T>) -> Unit,
        failure: (LocalError) -> Unit
    )

    abstract fun onItemClick(item: T, position: Int)


    override fun ActivityListBinding.initViews(savedInstanceState: Bundle?) {
        // The receiver and binding are the same object here, because BaseActivity calls initViews
        // on binding.
        binding.tvTitle.text = toolbarTitle
        initBackBtn()
        initRv()
        initReloadBtn()

    }


    /**
     * Stays null until initRv runs during onCreate, so removeMessage and reload do nothing before
     * then.
     */
    private var manager: RvManager<T>? = null

    private fun ActivityListBinding.initRv(){
        // load is applied as soon as the manager is built, so the first page is requested while
        // the activity is still being created.
        manager = RvManager(
            rv = rvl.rv,
            dividerResId = R.drawable.divider_vertical_1dp,
            vNoResults = rvl.llEmptyError,
            pb = rvl.clpb.clp,
            srl = rvl.srl,
            inAdapter = createAdapter(),
            getRequest = { nPage, nItems, success, failure ->
                getRequest(nPage, nItems, success, failure)
            },
            onItemClickListener = { holder, item, position ->
                onItemClick(item, position)
            }
        ).apply(RvManager<T>::load)
    }

    fun removeMessage(position: Int) { manager?.removeItem(position) }

    fun reload() { manager?.reset() }

    /**
     * The button in the empty or error view retries by resetting the manager.
     */
    private fun ActivityListBinding.initReloadBtn(){
        //  No Results
        rvl.llEmptyError.btn.setOnClickListener {
            this@BaseListActivity.reload()
        }
    }

    
    private fun ActivityListBinding.initBackBtn(){
        ibBack.initFinishListener()
    }




}
