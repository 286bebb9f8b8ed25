/*
 * Builds and shows an animated dialog that is described by a mutable Builder. The Builder only
 * records settings, and create() hands that same Builder object to the dialog. On the first show,
 * onCreate reads it once to inflate the binding and fill in the title, the message, an optional
 * custom view and up to three buttons. It then notifies an optional creation listener. After
 * creation, the dialog's own setters write both to the shared Builder and to the bound views, so
 * they need onCreate to have run. show() and dismiss() wrap the framework calls with enter and
 * exit animations on the card and on the root layout.
 */
package com.tormedex.msgdrops.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.DialogBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarkdownText
import java.util.Locale

/**
 * The Builder is stored as given, not copied, so runtime setters change the same fields that
 * onCreate read.
 */
class CoolDialog(internal val context: Context, private val mBuilder: CoolDialog.Builder) : Dialog(context, R.style.AppTheme_Dialog_Translucent) {
    /**
     * This is only invoked at the end of onCreate, so it must be set before the first show() to
     * have any effect.
     */
    private var onDialogCreatedListener: OnDialogCreatedListener? = null
    /**
     * Assigned in onCreate. Any method that touches it earlier throws, except dismiss, which
     * checks isInitialized first.
     */
    private lateinit var binding: DialogBinding

    class Builder(internal var mContext: Context) {
        internal var title: Spanned? = null
        internal var message: Spanned? = null
        internal var customView: View? = null
        /**
         * Zero means no layout, and a positive id is inflated in onCreate. setCustomView(View)
         * writes -1.
         */
        internal var customLayoutId: Int = 0
        /**
         * Read only by onBackPressed. When true, the back key is ignored.
         */
        internal var isModal: Boolean = false
        internal var showPositiveBtn: Boolean = false
        internal var positiveBtnText: String? = null
        internal var negativeBtnText: String? = null
        internal var neutralBtnText: String? = null
        internal var cancelBtnText: String? = null
        internal var showNegativeBtn: Boolean = false
        internal var showCancelBtn: Boolean = false
        internal var showNeutralBtn: Boolean = false
        /**
         * When true, dismiss skips the exit animation and closes at once.
         */
        internal var immediateDismiss: Boolean = false
        /**
         * If this returns true, or if no listener is set, the dialog is dismissed after the click.
         * If it returns false, the dialog stays open. The Int passed in is the id of the clicked
         * button's view.
         */
        internal var positiveOnClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null
        internal var negativeOnClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null
        internal var cancelOnClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null
        internal var neutralOnClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null
        internal var onDismissListener: DialogInterface.OnDismissListener? = null
        internal var onCancelListener: DialogInterface.OnCancelListener? = null
        internal var titleGravity: Int = Gravity.CENTER_HORIZONTAL
        internal var messageGravity: Int = Gravity.CENTER_HORIZONTAL

        /**
         * 触摸外层是否隐藏
         */
        internal var cancelOnTouchOutside = true

        fun setTitleGravity(titleGravity: Int) {
            this.titleGravity = titleGravity
        }

        fun setMessageGravity(messageGravity: Int) {
            this.messageGravity = messageGravity
        }

        /**
         * The string is resolved at once with the Builder's context and passed through the String
         * and Spanned overloads, so the stored title is always a Spanned.
         */
        fun setTitle(titleId: Int): Builder {
            val title = mContext.getString(titleId)
            setTitle(title)
            return this
        }

        fun setTitle(title: String): Builder {
            setTitle(SpannedString(title))
            return this
        }

        fun setTitle(title: Spanned): Builder {
            this.title = title
            return this
        }

        fun setMessage(messageId: Int): Builder {
            val message = mContext.getString(messageId)
            return setMessage(message)
        }

        fun setMessage(message: String): Builder {
            // Wrapping the text keeps message a Spanned. onCreate later passes only its toString()
            // to setMarkdownText.
            this.message = SpannedString(message)
            return this
        }

        fun setMessage(message: Spanned): Builder {
            this.message = message
            return this
        }

        /**
         * 设置modal后，禁用取消，即点击外部不取消，返回键不取消
         *
         * @param isModal
         * @return
         */
        fun setModal(isModal: Boolean): Builder {
            // This also clears cancelOnTouchOutside whatever isModal is. Turning outside-touch
            // dismissal back on needs a later setCancelOnTouchOutside(true).
            this.isModal = isModal
            this.cancelOnTouchOutside = false
            return this
        }

        fun setCustomView(layoutId: Int): Builder {
            this.customLayoutId = layoutId
            return this
        }

        /**
         * customView wins over customLayoutId in onCreate whatever the call order. For example,
         * setCustomView(view) followed by setCustomView(R.layout.x) still shows view, because
         * customView stays non-null.
         */
        fun setCustomView(customView: View): Builder {
            this.customLayoutId = -1
            this.customView = customView
            return this
        }

        /**
         * @param textId
         * @param onClickListener 参数为Button的id
         * @return
         */
        fun setPositiveButton(textId: Int, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            return setPositiveButton(mContext.getString(textId), onClickListener)
        }

        /**
         * @param text
         * @param onClickListener 参数为Button的id
         * @return 如果onClickListener不为空，先执行设置的点击事件，再判断是否返回了true？执行dismiss()。
         */
        fun setPositiveButton(text: String?, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            // The label is upper-cased with the default locale, so "ok" shows as "OK". A null text
            // leaves the button visible with an empty label.
            this.showPositiveBtn = true
            this.positiveBtnText = text?.uppercase(Locale.getDefault())
            this.positiveOnClickListener = onClickListener
            return this
        }

        /**
         * @param textId
         * @param onClickListener 参数为Button的id
         * @return
         */
        fun setCancelButton(textId: Int, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            val text = mContext.getString(textId)
            return setCancelButton(text, onClickListener)
        }

        /**
         * @param text
         * @param onClickListener 参数为Button的id
         * @return 如果onClickListener不为空，先执行设置的点击事件，再判断是否返回了true？执行dismiss()。
         */
        fun setCancelButton(text: String, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            this.showCancelBtn = true
            // Unlike the other button setters, this overload takes a non-null String, so the label
            // always has text to upper-case.
            this.cancelBtnText = text.uppercase(Locale.getDefault())
            this.cancelOnClickListener = onClickListener
            return this
        }

        /**
         * @param textId
         * @param onClickListener 参数为Button的id
         * @return
         */
        fun setNegativeButton(textId: Int, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            return setNegativeButton(mContext.getString(textId), onClickListener)
        }

        /**
         * @param text
         * @param onClickListener 参数为Button的id
         * @return 如果onClickListener不为空，先执行设置的点击事件，再判断是否返回了true？执行dismiss()。
         */
        fun setNegativeButton(text: String?, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            this.showNegativeBtn = true
            this.negativeBtnText = text?.uppercase(Locale.getDefault())
            this.negativeOnClickListener = onClickListener
            return this
        }

        /**
         * @param textId
         * @param onClickListener 参数为Button的id
         * @return
         */
        fun setNeutralButton(textId: Int, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            return setNeutralButton(mContext.getString(textId), onClickListener)
        }

        /**
         * @param text
         * @param onClickListener 参数为Button的id
         * @return 如果onClickListener不为空，先执行设置的点击事件，再判断是否返回了true？执行dismiss()。
         */
        fun setNeutralButton(text: String?, onClickListener: ((dialog: CoolDialog, whick: Int) -> Boolean)? = null): Builder {
            this.showNeutralBtn = true
            this.neutralBtnText = text?.uppercase(Locale.getDefault())
            this.neutralOnClickListener = onClickListener
            return this
        }

        fun setImmediateDismiss(immediateDismiss: Boolean): Builder {
            this.immediateDismiss = immediateDismiss
            return this
        }

        fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            this.onDismissListener = onDismissListener
            return this
        }

        fun setCancelOnTouchOutside(cancelOnTouchOutside: Boolean): Builder {
            this.cancelOnTouchOutside = cancelOnTouchOutside
            return this
        }

        fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            this.onCancelListener = onCancelListener
            return this
        }

        /**
         * Each call makes a new dialog that shares this Builder. Runtime changes made through one
         * such dialog are therefore seen by the others.
         */
        fun create(): CoolDialog {
            return CoolDialog(mContext, this)
        }
    }

    interface OnDialogCreatedListener {
        fun onDialogCreated(dialog: CoolDialog)
    }

    /**
     * If no message was set, toString on the null value gives the text "null".
     */
    fun getMessage(): String {
        return mBuilder.message.toString()
    }

    fun setMessage(message: String) {
        setMessage(SpannedString(message))
    }

    fun getTitle(): String {
        return mBuilder.title.toString()
    }

    /**
     * Needs onCreate to have run. A null title clears the stored title and hides the view, and any
     * other value shows it as markdown.
     */
    fun setTitle(title: String?) {
        mBuilder.title = if (title == null) null else SpannedString(title)
        if (title == null) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.setMarkdownText(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutInflater belongs to the dialog, so it uses the translucent style passed to the
        // Dialog constructor.
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clicks on the root layout call dismiss() rather than cancel(). This path runs the exit
        // animation and the dismiss listener, but not the cancel listener.
        binding.clRoot.setOnClickListener {
            if (mBuilder.cancelOnTouchOutside) {
                dismiss()
            }
        }

        // These are registered inside onCreate, so listeners set on the Builder after the first
        // show() are not picked up.
        if (mBuilder.onDismissListener != null) {
            setOnDismissListener(mBuilder.onDismissListener!!)
        }
        if (mBuilder.onCancelListener != null) {
            setOnCancelListener(mBuilder.onCancelListener!!)
        }

        binding.tvTitle.gravity = mBuilder.titleGravity
        // Only the text form of the Spanned reaches the view, through setMarkdownText.
        if (mBuilder.title != null) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.setMarkdownText(mBuilder.title.toString())
        } else {
            binding.tvTitle.visibility = View.GONE
        }

        binding.tvMessage.gravity = mBuilder.messageGravity
        if (mBuilder.message != null) {
            binding.tvMessage.visibility = View.VISIBLE
            binding.tvMessage.let {
                it.setMarkdownText(mBuilder.message.toString())
            }
        } else {
            binding.tvMessage.visibility = View.GONE
        }

        // custom view
        val view: View?
        val hasCustomView: Boolean
        // Precedence is an explicit View first, then a positive layout id. Both the -1 from
        // setCustomView(View) and the default 0 fall through to no custom view.
        if (mBuilder.customView != null) {
            view = mBuilder.customView!!
            hasCustomView = true
        } else {
            if (mBuilder.customLayoutId > 0) {
                // Inflated with a null parent, so its size comes from the MATCH_PARENT params
                // passed to addView below.
                view = LayoutInflater.from(context).inflate(mBuilder.customLayoutId, null)
                hasCustomView = true
            } else {
                view = null
                hasCustomView = false
            }
        }
        val flCustom = findViewById<FrameLayout>(R.id.flCustom)!!
        if (hasCustomView) {
            flCustom.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // A custom view hides the message text even when a message was set.
            binding.tvMessage.visibility = View.GONE
        } else {
            flCustom.visibility = View.GONE
        }

        // The label is assigned even to hidden buttons. Visibility depends only on
        // showPositiveBtn.
        binding.btnPositive.text = mBuilder.positiveBtnText
        if (mBuilder.showPositiveBtn) {
            binding.btnPositive.setOnClickListener {
                // With no listener the result defaults to true, so a plain setPositiveButton("ok")
                // closes the dialog on click. Only a listener that returns false keeps it open.
                val disupssResult: Boolean = if (mBuilder.positiveOnClickListener != null)
                    mBuilder.positiveOnClickListener!!(this@CoolDialog, it.id)
                else true

                if (disupssResult) {
                    dismiss()
                }
            }
        } else {
            binding.btnPositive.visibility = View.GONE
        }

        binding.btnNegative.setText(mBuilder.negativeBtnText)
        if (mBuilder.showNegativeBtn) {
            binding.btnNegative.setOnClickListener {
                // Same rule as the positive button: only a false result from the listener keeps
                // the dialog open.
                val disupssResult: Boolean = if (mBuilder.negativeOnClickListener != null)
                    mBuilder.negativeOnClickListener!!(this@CoolDialog, it.id)
                else true

                if (disupssResult) {
                    dismiss()
                }
            }
        } else {
            binding.btnNegative.visibility = View.GONE
        }

        binding.btnCancel.setText(mBuilder.cancelBtnText)
        if (mBuilder.showCancelBtn) {
            binding.btnCancel.setOnClickListener {
                // The cancel button also goes through dismiss(), not cancel(), so the
                // OnCancelListener is not triggered by this click.
                val disupssResult: Boolean = if (mBuilder.cancelOnClickListener != null)
                    mBuilder.cancelOnClickListener!!(this@CoolDialog, it.id)
                else true

                if (disupssResult) {
                    dismiss()
                }
            }
        } else {
            binding.btnCancel.visibility = View.GONE
        }

        // 触摸外层是否隐藏
        setCanceledOnTouchOutside(mBuilder.cancelOnTouchOutside)

        // Runs last, so the listener sees every view already filled and can adjust it through the
        // dialog's setters.
        if (onDialogCreatedListener != null) {
            onDialogCreatedListener!!.onDialogCreated(this)
        }
    }


    override fun show() {
        // On the first show, super.show() runs onCreate, so binding exists before the enter
        // animations start.
        super.show()
        // The card and the root layout get separate animations, and both start on the same frame.
        binding.cv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_main_show_amination))
        binding.clRoot.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_show_amin))
    }

    fun setMessage(message: Spanned) {
        // Unlike setTitle, this always makes the message visible, even if a custom view had hidden
        // it in onCreate.
        mBuilder.message = message
        binding.tvMessage.visibility = View.VISIBLE
        binding.tvMessage.setMarkdownText(message.toString())
    }

    fun setTitleGravity(titleGravity: Int) {
        // The Builder is updated as well, so a dialog later created from this Builder starts with
        // the same gravity.
        mBuilder.titleGravity = titleGravity
        binding.tvTitle.gravity = titleGravity
    }

    fun setMessageGravity(messageGravity: Int) {
        mBuilder.messageGravity = messageGravity
        binding.tvMessage.gravity = messageGravity
    }

    override fun onBackPressed() {
        // Modal dialogs ignore back entirely. Non-modal ones fall through to the framework's back
        // handling, which cancels the dialog.
        if (!mBuilder.isModal) {
            super.onBackPressed()
        }
    }

    fun setTitleColor(color: Int) {
        binding.tvTitle.setTextColor(color)
    }

    /**
     * 设置确定按钮显示文字
     *
     * @param textId
     */
    fun setPositiveButtonText(textId: Int) {
        // Resolved with the dialog's context and then upper-cased by the String overload.
        setPositiveButtonText(context.getString(textId))
    }

    /**
     * 设置确定按钮显示文字
     *
     * @param text
     */
    fun setPositiveButtonText(text: String?) {
        // null becomes "" rather than null. The Builder's stored text is updated too, so it
        // matches the button.
        val positiveText = text?.uppercase(Locale.getDefault()) ?: ""
        mBuilder.positiveBtnText = positiveText
        binding.btnPositive.text = positiveText
    }

    /**
     * 设置确定按钮是否可用
     */
    fun setPositiveButtonEnabled(enabled: Boolean) {
        // Needs onCreate to have run. Disabling the button blocks both the Builder's listener and
        // any listener set later.
        binding.btnPositive?.isEnabled = enabled
    }

    /**
     * 设置确定按钮点击事件
     *
     * @param onAcceptButtonClickListener
     */
    fun setOnPositiveButtonClickListener(onAcceptButtonClickListener: View.OnClickListener) {
        // This replaces the listener set in onCreate, so the Builder's positive listener and its
        // automatic dismiss no longer run for this button.
        binding.btnPositive?.setOnClickListener(onAcceptButtonClickListener)
    }

    fun setOnDialogCreatedListener(onDialogCreatedListener: OnDialogCreatedListener) {
        // Has no effect if the dialog has already been created, because the listener is only read
        // at the end of onCreate.
        this.onDialogCreatedListener = onDialogCreatedListener
    }

    override fun dismiss() {
        // Before onCreate there are no views to animate, so the plain framework dismiss runs at
        // once.
        if (mBuilder.immediateDismiss || !::binding.isInitialized) {
            super.dismiss()
        } else {
            // Only this card animation gets a listener. Its end is what actually closes the
            // window.
            val mainAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_main_hide_amination)
            mainAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // The real dismiss is posted rather than called inside the animation callback.
                    // isShowing guards against repeated calls: after a double tap, two exit
                    // animations run, and the second posted dismiss finds the dialog already
                    // hidden and does nothing. Any exception from the framework dismiss is
                    // swallowed.
                    binding.cv.post {
                        try {
                            if (isShowing) {
                                super@CoolDialog.dismiss()
                            }
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            val rootAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_root_hide_amin)
            // Both exit animations start together. The root animation carries no listener, so it
            // does not delay or trigger the close.
            binding.cv.startAnimation(mainAnimation)
            binding.clRoot.startAnimation(rootAnimation)
        }
    }
}
