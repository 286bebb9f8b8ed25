/*
 * Runs the screen for writing a message and dropping it at a location. Text, media, category,
 * visibility and share-with usernames live in child fragments, and most edits write a draft to
 * MessageDraftPrefs that is restored when the views are set up. A drop checks the text, fetches or
 * reuses a message id, uploads any picked file to Firebase storage, then creates the message
 * through MessagesApiParser. On success the entered usernames are stored, the draft is cleared and
 * the activity gets a result. setLocation must run before a drop, because getMessage reads the
 * lateinit location.
 */
package com.tormedex.msgdrops.ui.view.fragment.createmessage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import br.com.simplepass.loadingbutton.presentation.State
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentCreateMessageBinding
import com.tormedex.msgdrops.framework.generic.extensions.isNightMode
import com.tormedex.msgdrops.framework.generic.extensions.logError
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.generic.extensions.map
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.extensions.statusBarHeight
import com.tormedex.msgdrops.framework.project.extensions.view.hideCircular
import com.tormedex.msgdrops.framework.project.extensions.view.revealCircular
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.NewMessage
import com.tormedex.msgdrops.framework.project.model.request.MessageCreateRequest
import com.tormedex.msgdrops.framework.project.prefs.usecase.MessageDraftPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.custom.RoundBackgroundDrawable
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.shaji.kotlina.extension.generic.addTextWatcher
import com.shaji.kotlina.extension.generic.setTintColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.topPadding

class CreateMessageFragment : BaseFragment<FragmentCreateMessageBinding>() {

    interface Listener

    private lateinit var listener: Listener

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private lateinit var headerBackground: RoundBackgroundDrawable
    private lateinit var location: LatLng
    /**
     * Cached after the first id request succeeds, so a retry after a failure reuses the same id
     * and upload path.
     */
    private var newMessage: NewMessage? = null
    /**
     * True from the start of a drop until onCreateSuccess or onCreateFailed resets it, and a
     * second drop is refused while it is true.
     */
    var isCreating: Boolean = false
    /**
     * Set once an upload succeeds and cleared when a new file is picked, so shouldUploadMedia can
     * skip re-uploading.
     */
    private var mediaUploaded: Boolean = false

    private lateinit var mediaFragment: CreateMessageMediaFragment
    private lateinit var categoryFragment: CreateMessageCategoryFragment
    private lateinit var visibilityFragment: CreateMessageVisibilityFragment
    private lateinit var shareWithFragment: CreateMessageShareWithFragment

    override fun inflateView(inflater: LayoutInflater): FragmentCreateMessageBinding {
        return  FragmentCreateMessageBinding.inflate(inflater)
    }

    /**
     * initHeader runs before initScrollView because the scroll listener uses headerBackground. The
     * child fragments are looked up before loadDraft, which calls mediaFragment and
     * shareWithFragment. btnDrop's state is set last so it reflects the restored text.
     */
    override fun FragmentCreateMessageBinding.initViews() {
        initHeader()
        initBackBtn()
        initScrollView()
        initEt()

        initResetBtn()
        initDropBtn()
        initMediaFragment()
        initCategoryFragment()
        initVisibilityFragment()
        initShareWithFragment()
        loadDraft()
        btnDrop.isEnabled = !tiet.text.isNullOrBlank()

    }

    private fun initResetBtn() = with(binding) {
        btnClear.setOnClickListener {
            reset()
        }
    }

    /**
     * Persists only text, mediaType and the comma-joined usernames, for example ["ann","bob"]
     * gives "ann,bob". Category and visibility changes still trigger it, but those values are not
     * stored.
     */
    private fun saveDraft() = with(MessageDraftPrefs.instance) {
        text = binding.tiet.text.toString()
        mediaType = mediaFragment.mediaType
        sharedWith = shareWithFragment.getUsernames().joinToString(",")
        hasDraft = true
    }

    /**
     * setText("") fires the text watcher, which saves a draft with hasDraft true. The draft is
     * therefore cleared last so that save is wiped.
     */
    private fun reset() = with(binding) {
        tiet.setText("")
        mediaFragment.clear()
        shareWithFragment.clear()
        MessageDraftPrefs.instance.clear()
    }

    private fun loadDraft() {
        val prefs = MessageDraftPrefs.instance
        // With no saved draft the fields keep their defaults.
        if (!prefs.hasDraft) {
            return
        }
        // Only "photo" and "video" restore a temp file; any other stored value leaves the media
        // empty.
        when (prefs.mediaType) {
            "photo" -> mediaFragment.updateFromTempPhoto()
            "video" -> mediaFragment.updateFromTempVideo()
        }
        // Read before setText, whose watcher saves the draft with the still-empty usernames.
        val sharedWith = prefs.sharedWith
        binding.tiet.setText(prefs.text)
        // The blank check is needed because splitting an empty string yields one empty element
        // rather than an empty list.
        if (sharedWith.isNotBlank()) {
            shareWithFragment.setUsernames(sharedWith.split(","))
        }
    }

    private fun initMediaFragment() = with(binding) {
        // The child fragments come from the layout by id, and the cast throws if another fragment
        // type is placed there.
        mediaFragment = childFragmentManager.findFragmentById(R.id.fMedia) as CreateMessageMediaFragment
        mediaFragment.setListener(object : CreateMessageMediaFragment.Listener {
            override fun onMediaPicked(mediaType: String, fileUri: Uri) {
                mediaUploaded = false
                saveDraft()
            }
        })
    }

    private fun initCategoryFragment() = with(binding) {
        categoryFragment = childFragmentManager.findFragmentById(R.id.fCategory) as CreateMessageCategoryFragment
        categoryFragment.setListener(object : CreateMessageCategoryFragment.Listener {
            override fun onCategoryPicked(categoryId: String) {
                saveDraft()
            }

            override fun onListExpanded() {
                // Scrolls so the category block sits 24dp below the top, over the same duration as
                // its expand animation. Nothing happens if the child has no view.
                categoryFragment.view?.top?.also { top ->
                    binding.nsv.smoothScrollTo(0, top - requireActivity().dip(24), resources.getInteger(R.integer.message_category_expand_duration))
                }
            }
        })
    }

    private fun initVisibilityFragment() = with(binding) {
        visibilityFragment = childFragmentManager.findFragmentById(R.id.fVisibility) as CreateMessageVisibilityFragment
        visibilityFragment.setListener(object : CreateMessageVisibilityFragment.Listener {
            override fun onVisibilityChanged(visibility: String) {
                saveDraft()
            }
        })
    }

    private fun initShareWithFragment() = with(binding) {
        shareWithFragment = childFragmentManager.findFragmentById(R.id.fShareWith) as CreateMessageShareWithFragment
        shareWithFragment.setListener(object : CreateMessageShareWithFragment.Listener {
            override fun onUsernamesChanged(usernames: MutableList<String>) {
                saveDraft()
            }
        })
    }

    private fun initBackBtn() = with(binding) {
        ibBack.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun initHeader() = with(binding) {
        with(requireActivity()) {
            headerBackground = RoundBackgroundDrawable(this, RoundBackgroundDrawable.Options(Color.WHITE, 10, 10, 100))
            // The status bar height is added as header padding and as the back button's top margin
            // so both clear the bar.
            statusBarHeight.also { statusBarHeight ->
                clHeader.topPadding = statusBarHeight
                clHeader.background = headerBackground
                ibBack.layoutParams = (ibBack.layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.topMargin = statusBarHeight
                }
            }
        }
    }

    private fun initScrollView() = with(binding) {
        // headerBackground is fed the raw offset and half of it, so scrollY 200 passes 200 and
        // 100f.
        nsv.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            headerBackground.onScroll(scrollY, scrollY / 2f, 1f)
            // The back button gets the dark s80 tint only when scrolled past the header in day
            // mode; in every other case it stays white.
            if (scrollY > clHeader.height) {
                if (!isNightMode()) {
                    ibBack.setTintColor(ContextCompat.getColor(requireActivity(), R.color.s80))
                    return@setOnScrollChangeListener
                }
            }
            ibBack.setTintColor(Color.WHITE)
        }
    }

    private fun initEt() = with(binding) {
        // The DONE action plus disabled horizontal scrolling makes the field wrap onto up to 10
        // lines.
        tiet.imeOptions = EditorInfo.IME_ACTION_DONE
        tiet.setHorizontallyScrolling(false)
        tiet.maxLines = 10
        val maxLength = resources.getInteger(R.integer.message_max_length)
        tiet.addTextWatcher {
            // map is given the length with source range 0..message_max_length and target range
            // 24f..18f, so the text size follows how full the message is.
            val newSize = it.length.toFloat().map(0f, maxLength.toFloat(), 24f, 18f)
            tiet.textSize = newSize
            // Each keystroke rewrites the draft.
            saveDraft()
            btnDrop.isEnabled = !tiet.text.isNullOrBlank()
        }
    }

    fun reveal() = binding.apply {
        clHeader.revealCircular(btnDropTrans)
    }

    private fun hideView() = with(binding) {
        clHeader.hideCircular(btnDropTrans)
    }

    private fun initDropBtn() = with(binding) {
        btnDrop.setOnClickListener {
            // hasValidMessage also refreshes btnDrop's enabled state as a side effect.
            with(hasValidMessage()) {
                if (this) {
                    uploadAndCreateMessage()
                } else {
                    "Invalid message".logError()
                }
            }
        }
    }

    private fun hasValidMessage(): Boolean = with(binding) {
        val v = !tiet.text.isNullOrBlank()
        btnDrop.isEnabled = v
        v
    }

    private fun getNewMessage(callback: (NewMessage) -> Unit, failure: (LocalError) -> Unit) {
        // A cached message is returned synchronously. Only a successful request fills the cache,
        // so a failed one is retried on the next drop.
        if (newMessage != null) {
            callback(newMessage!!)
            return
        }
        MessagesApiParser().newMessageId(success = {
            newMessage = it
            callback(it)
        }, failure = failure)
    }



    private fun uploadAndCreateMessage() = with(binding) {
        // Blocks a double tap while an id fetch, upload or create is still in flight.
        if (isCreating) {
            "Already creating".logError()
            return@with
        }
        startLoader()
        isCreating = true
        getNewMessage(callback = { newMessage ->
            val id = newMessage.id
            val msg = getMessage()
            if (shouldUploadMedia()) {
                mediaFragment.fileUri?.also { fileUri ->
                    val uploadPath = newMessage.photoUploadPath.let {
                        if (mediaFragment.mediaType == "video") {
                            newMessage.videoUploadPath
                        } else {
                            it
                        }
                    }
                    FirebaseApi.uploadFile(
                        sourceUri = fileUri,
                        storageBucketPath = "$uploadPath/$id",
                        progressListener = { setUploadProgress(it) },
                        success = {
                            mediaUploaded = true
                            createMessage(id, msg)
                        },
                        failure = { onCreateFailed(it) })
                }
            } else {
                createMessage(id, msg)
            }
        }, failure = { onCreateFailed(it) })
    }

    private fun createMessage(msgId: String, msg: MessageCreateRequest) {
        // Both outcomes feed back into onCreateSuccess or onCreateFailed, which reset the loader
        // and isCreating.
        MessagesApiParser().createMessage(this@CreateMessageFragment.requireActivity(), msgId, msg, success = { onCreateSuccess(it) }, failure = { onCreateFailed(it) })
    }

    private fun onCreateSuccess(msg: MessageDrop) {
        SLog.d("onCreateSuccess")
        // Lists the entered usernames that the server did not keep in sharedWith. For example,
        // entered ["@ann","@bob"] with returned ["ann"] gives ["@bob"].
        val invalidUsers = msg.sharedWith
            .let { alreadyShared ->
                shareWithFragment.getUsernames().map { username ->
                    username.replace("@", "")
                }.filterNot { username ->
                    alreadyShared.contains(username)
                }
            }.map { username ->
                "@$username"
            }
        // Only the usernames the server accepted are remembered for later suggestions.
        saveUsernames(msg.sharedWith)
        MessageDraftPrefs.instance.clear()
        stopLoader()
        isCreating = false
        val data = Intent()
        // The caller receives the created message and the rejected usernames as extras.
        data.putExtra("message", msg as Parcelable)
        data.putExtra("invalid_usernames", invalidUsers.toTypedArray())
        requireActivity().setResult(Activity.RESULT_OK, data)
        // Starts the header hide animation, then lets the activity handle back.
        onBackPressed()
        requireActivity().onBackPressed()
    }

    private fun saveUsernames(usernames: List<String>) {
        val prefs = UserPrefs.getInstance()
        // A blank preference yields an empty list, avoiding the single empty entry from splitting
        // "".
        val stored = if (prefs.shareWithUsernames.isNotBlank()) {
            prefs.shareWithUsernames.split(",").toMutableList()
        } else {
            mutableListOf()
        }
        usernames.forEach { username ->
            val parsed = username.replace("@", "")
            // Names are compared without "@" and duplicates are skipped. Stored "ann" plus
            // ["@ann","@cy"] saves "ann,cy".
            if (!stored.contains(parsed)) {
                stored.add(parsed)
            }
        }
        prefs.shareWithUsernames = stored.joinToString(",")
    }

    private fun onCreateFailed(error: LocalError) {
        stopLoader()
        isCreating = false
        // The loader and flag are reset first, but this error code gets no toast.
        if (error.errorCode == "api_message_username_not_found") return
        R.string.error_creating_message.longToast()
    }

    private fun startLoader() = with(binding) {
        btnDrop.startAnimation()
    }

    private fun stopLoader() = with(binding) {
        btnDrop.stopProgressAnimation()
        btnDrop.revertAnimation()
    }

    private fun setUploadProgress(progress: Float) = with(binding) {
        when (btnDrop.state) {
            // Progress is applied only while the button is in a progress-capable state and ignored
            // otherwise.
            State.PROGRESS, State.MORPHING, State.WAITING_PROGRESS -> btnDrop.setProgress(progress)
            else -> {}
        }
    }


    private fun shouldUploadMedia(): Boolean {
        // Once the upload has succeeded, mediaUploaded stays true until another file is picked. A
        // retry after a failed create then skips straight to createMessage instead of uploading
        // the file again.
        return mediaFragment.fileUri != null && !mediaUploaded
    }

    /**
     * The request is built from the current fields at call time. mediaType is set only when a file
     * is picked.
     */
    private fun getMessage(): MessageCreateRequest = with(binding) {
        MessageCreateRequest(
            text = tiet.text.toString(),
            location = location,
            category = categoryFragment.getCategory(),
            sharedWith = shareWithFragment.getUsernames(),
            visibility = visibilityFragment.getVisibility()
        ).also {
            if (mediaFragment.fileUri != null) {
                it.mediaType = mediaFragment.mediaType
            }

        }
    }

    /**
     * Only runs the header hide animation; it does not finish the activity.
     */
    fun onBackPressed() {
        hideView()
    }

    fun setLocation(location: LatLng) {
        this.location = location
    }
}
