/*
 * Collects the usernames a new message is shared with, turning typed names into chips inside
 * cgShareWith and keeping their normalised keys in selectedUsernames. Typing a space, or a done,
 * enter or comma action, validates the field and calls addUsernameChip. A name already stored in
 * UserPrefs is selected at once. Any other name is first checked with ProfileApiParser and only
 * joins the list if that lookup succeeds. The listener gets the selection whenever it grows, and
 * removing a chip takes its key back out.
 */
package com.tormedex.msgdrops.ui.view.fragment.createmessage

import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentCreateMessageShareWithBinding
import com.tormedex.msgdrops.framework.generic.extensions.hasWhitespaces
import com.tormedex.msgdrops.framework.generic.extensions.view.showBalloonTop
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.ProfileApiParser
import com.tormedex.msgdrops.framework.project.extensions.validateUsername
import com.tormedex.msgdrops.framework.project.extensions.validateUsernameTag
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.google.android.material.chip.Chip
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.inflate
import com.shaji.kotlina.extension.generic.visible
import org.jetbrains.anko.setTextColorResource

class CreateMessageShareWithFragment : BaseFragment<FragmentCreateMessageShareWithBinding>() {

    interface Listener {
        /**
         * Receives selectedUsernames itself, so the list keeps changing after the call as chips
         * are added or closed.
         */
        fun onUsernamesChanged(usernames: MutableList<String>)
    }

    /**
     * Listener
     */
    private var listener: Listener? = null

    /**
     * If we already showed tooltip
     */
    private var isShowTooltip = false

    /**
     * Selected usernames to share with
     */
    private val selectedUsernames: MutableList<String> = mutableListOf()

    /**
     * Set listener
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Inflate view
     */
    override fun inflateView(inflater: LayoutInflater): FragmentCreateMessageShareWithBinding {
        return FragmentCreateMessageShareWithBinding.inflate(inflater)
    }

    /**
     * Initialize views
     */
    override fun FragmentCreateMessageShareWithBinding.initViews() {
        initEt()
    }

    /**
     * Init et
     */
    private fun initEt() = binding.apply {
        // Any of these triggers adds the current text as a chip, but only if it passes validation.
        etShareWith.setOnEditorActionListener { _, actionId, event ->
            // The event is null when the editor action doesn't come from a key press
            if (actionId == EditorInfo.IME_ACTION_DONE
                || event?.keyCode == KeyEvent.KEYCODE_SPACE
                || event?.keyCode == KeyEvent.KEYCODE_ENTER
                || event?.keyCode == KeyEvent.KEYCODE_COMMA
                || event?.keyCode == KeyEvent.KEYCODE_NUMPAD_COMMA
            ) {
                addUsernameChip()
            }
            // Returning true marks every editor action as handled, even ones that add no chip.
            true
        }

        etShareWith.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Validation also recolours the text on every change, and the tooltip is shown
                // only the first time the text is valid.
                if (validateShareWithUsername() && !isShowTooltip) {
                    etShareWith.showBalloonTop(getString(R.string.share_with_usernames_tooltip), 10000L)
                    isShowTooltip = true
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Typing a space ends the name. Clearing the field afterwards fires this watcher
                // again with no whitespace, so it does not loop.
                if (s.hasWhitespaces()) {
                    addUsernameChip()
                }
            }
        })

        // Set adapter
        val usernames = UserPrefs.getInstance().shareWithUsernames.split(",")

        // The autocomplete suggestions come from the stored share-with usernames, which are kept
        // as one comma-separated string.
        SLog.d("USERNAMES:  $usernames")

        val adapter = ArrayAdapter(
            requireActivity(),
            android.R.layout.simple_list_item_1,
            usernames
        )

        etShareWith.setAdapter(adapter)
    }

    /**
     * Validate share with username
     */
    private fun validateShareWithUsername(): Boolean {
        val username = binding.etShareWith.text.trim()

        // The text counts as valid when it passes either the username check or the username-tag
        // check. The error colour stays until a later valid edit.
        return if (!username.validateUsername() && !username.validateUsernameTag()) {
            binding.etShareWith.setTextColorResource(R.color.error)
            false
        } else {
            binding.etShareWith.setTextColorResource(R.color.colorPrimaryText)
            true
        }
    }

    /**
     * Add username chip
     */
    private fun addUsernameChip() = binding.apply {
        if (validateShareWithUsername()) {
            // The raw text is passed on. Commas, the '@' and spaces are stripped later when the
            // key is built.
            addUsernameChip(etShareWith.text.toString())
        }
    }

    /**
     * Add username chip
     */
    private fun addUsernameChip(username: String) = binding.apply {
        var formattedUsername = username
        // A name without '@' gets one added for the chip label. For example, "Bob" is shown as
        // "@Bob", while "@Alice," keeps its label as typed.
        if (formattedUsername.indexOf("@") == -1) {
            formattedUsername = "@${formattedUsername}"
        }

        // The key drops commas and '@', then lowercases and trims, so "@Alice," and "alice" both
        // become "alice".
        val preparedUsername =
            formattedUsername.replace(",", "").replace("@", "").lowercase().trim()

        // Duplicates are checked only against names already selected, not against chips whose
        // lookup is still pending or has failed.
        if (!selectedUsernames.contains(preparedUsername)) {
            val chip = setupChip(formattedUsername)
            cgShareWith.addView(chip)
            cgShareWith.visible()

            // The field is cleared as soon as the chip is placed, so the user can type the next
            // name.
            etShareWith.text.clear()

            // Names already stored in UserPrefs skip the remote check. They are selected, coloured
            // and reported straight away.
            if (UserPrefs.getInstance().hasShareWithUsername(preparedUsername)) {
                selectedUsernames.add(preparedUsername)

                chip.setChipBackgroundColorResource(R.color.colorPrimary)

                listener?.onUsernamesChanged(selectedUsernames)
            } else {
                // The faded colour marks the chip as pending until the lookup returns. On failure
                // it is struck through and turns to the error colour, but it stays in the group.
                chip.setChipBackgroundColorResource(R.color.black_alpha_40)

                // Check if username exists
                ProfileApiParser().getByUsername(preparedUsername, failure = {
                    chip.paintFlags = chip.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    chip.setChipBackgroundColorResource(R.color.error)

                    selectedUsernames.remove(preparedUsername)
                }) {
                    chip.setChipBackgroundColorResource(R.color.colorPrimary)

                    // If the chip was closed before the lookup returned, it has no parent, so the
                    // name is not selected and the listener is not called.
                    if (chip.parent != null) {
                        selectedUsernames.add(preparedUsername)

                        listener?.onUsernamesChanged(selectedUsernames)
                    }
                }
            }
        } else {
            // A repeated name is discarded and a dialog shows its normalised key.
            etShareWith.text.clear()

            // Set error
            CoolDialog.Builder(requireActivity())
                .setMessage(String.format(getString(R.string.username_already_added), preparedUsername))
                .setPositiveButton(R.string.ok) { _, _ ->
                    true
                }
                .create()
                .show()
        }
    }

    /**
     * Setup chip
     */
    private fun setupChip(username: String) = binding.run {
        // Each call inflates a new chip from chip_username, labelled with the formatted name.
        val chip = this@CreateMessageShareWithFragment.inflate(R.layout.chip_username) as Chip
        chip.text = username

        // The key is rebuilt from the chip label the same way it was first built. This makes the
        // removal a no-op for chips that never got selected.
        chip.setOnCloseIconClickListener {
            // The key is rebuilt from the chip label the same way it was first prepared.
            selectedUsernames.remove(
                (it as Chip).text.toString().replace(",", "").replace("@", "").lowercase().trim()
            )

            cgShareWith.removeView(it)

            // The chip group is hidden again once its last chip is gone.
            if (cgShareWith.childCount == 0) {
                cgShareWith.gone()
            }
        }

        chip
    }

    /**
     * Get selected usernames
     */
    fun getUsernames() = selectedUsernames

    /**
     * Set selected usernames
     */
    fun setUsernames(usernames: List<String>) {
        usernames.forEach {
            // Names given here go straight to chip creation without validateShareWithUsername, but
            // they still get the duplicate check and the lookup.
            addUsernameChip(it)
        }
    }

    /**
     * Clear
     */
    fun clear() = binding.run {
        etShareWith.setText("")
        // The selection is emptied without calling the listener, and cgShareWith is not hidden
        // here.
        cgShareWith.removeAllViews()

        selectedUsernames.clear()
    }

}
