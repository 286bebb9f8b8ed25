/*
 * Lets the user pick a message category from a collapsible list. A header shows the current choice
 * and toggles the expandable layout el, and a RecyclerView lists the fixed categories. The choice
 * starts at "treasure_hunt" unless UserPrefs holds a non-blank createCategory. Every select call
 * writes the choice back to UserPrefs and refreshes the header icon and text. A pick from the list
 * selects the item, tells the listener and collapses the list.
 */
package com.tormedex.msgdrops.ui.view.fragment.createmessage

import android.view.LayoutInflater
import com.tormedex.msgdrops.databinding.FragmentCreateMessageCategoryBinding
import com.tormedex.msgdrops.framework.generic.extensions.map
import com.tormedex.msgdrops.framework.project.extensions.data.getCategoryDrawableId
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.framework.project.utils.constants.MessageCategory
import com.tormedex.msgdrops.ui.view.adapter.usecase.MessageCategoryAdapter
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import org.jetbrains.anko.imageResource

class CreateMessageCategoryFragment : BaseFragment<FragmentCreateMessageCategoryBinding>() {
    interface Listener {
        fun onCategoryPicked(categoryId: String)
        fun onListExpanded()
    }

    private var listener: Listener? = null

    /**
     * This default is kept only when no category is saved in UserPrefs.
     */
    private var selectedCategory = "treasure_hunt"
    private val categories = mutableListOf<String>(
        "birthday",
        "food",
        "fun",
        "game",
        "geocache",
        "love",
        "memento",
        "money",
        "mystery",
        "promotion",
        "party",
        "travel",
        "treasure_hunt",
        "other"
    )

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentCreateMessageCategoryBinding {
        return FragmentCreateMessageCategoryBinding.inflate(inflater)
    }

    override fun FragmentCreateMessageCategoryBinding.initViews() {
        initHeader()
        initRv()
        initEl()
    }

    private fun initHeader() = binding.apply {
        clHeader.setOnClickListener { el.setExpanded(!el.isExpanded, true) }

        // isNotBlank means an empty or whitespace-only saved value keeps the default.
        if (UserPrefs.getInstance().createCategory.isNotBlank())
            selectedCategory = UserPrefs.getInstance().createCategory
        // select runs even for the default, so on a first run "treasure_hunt" is written to
        // UserPrefs.
        select(selectedCategory)
    }

    private fun initRv() = binding.apply {
        rvCategory.initVerticalLayout()
        rvCategory.adapter = MessageCategoryAdapter(categories).apply {
            setOnItemClickListener { _, item, _ ->
                select(item)
                // The listener is told after select, so getCategory already returns the new item.
                listener?.onCategoryPicked(item)
                el.collapse()
            }
        }
    }

    private fun initEl() = binding.apply {
        el.setOnExpansionUpdateListener { expansionFraction, _ ->
            val rotation = expansionFraction.map(0f, 1f, 0f, 180f)
            ivExpand.rotation = rotation
            // This fires on every update that reaches exactly 1f, that is, each time the list
            // becomes fully open.
            if (expansionFraction == 1f) listener?.onListExpanded()
        }
    }

    private fun select(categoryId: String) = with(binding) {
        selectedCategory = categoryId
        // Saving here lets the next opening of this screen restore the last pick through
        // initHeader.
        UserPrefs.getInstance().createCategory = categoryId
        ivSelected.imageResource = categoryId.getCategoryDrawableId()
        tvSelected.setText(MessageCategory.getText(categoryId))
    }

    /**
     * Unlike a list pick, this does not notify the listener or collapse the list.
     */
    fun setCategory(category: String) {
        select(category)
    }

    fun getCategory() = selectedCategory
}
