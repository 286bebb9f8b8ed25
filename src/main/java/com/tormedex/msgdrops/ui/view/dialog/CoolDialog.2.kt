/*
 * Builds a full-screen custom dialog and gives a fluent Builder for filling in its title, message,
 * extra content and two buttons. The Builder creates one CoolDialog as soon as it is constructed,
 * and every setter writes straight into that dialog's binding views before returning the Builder
 * for chaining. create() just hands back that same instance, so calls must happen on one Builder
 * and nothing is copied. Button clicks pass the dialog and a DialogInterface button constant to
 * the caller's lambda, whose Boolean result decides whether the dialog dismisses.
 */
package com.tormedex.msgdrops.ui.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.DialogCoolBinding

/** Plantilla de dialogo para crear dialogos a medida */
class CoolDialog(context: Context) : AppCompatDialog(context, R.style.AppTheme_Dialog_Cool) {

    /**
     * The binding is inflated with no parent, so its root gets its size from the window attributes
     * set in init rather than from a container.
     */
    val binding: DialogCoolBinding = DialogCoolBinding.inflate(LayoutInflater.from(context))

    init {
        // The window attributes are changed only after setContentView, and written back as a whole
        // object, so that the dialog fills the screen in both directions. If there is no window,
        // the null-safe calls leave the default size.
        setContentView(binding.root)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    @Suppress("unused")
    class Builder(private val context: Context) {
        /**
         * Created eagerly and never replaced, so every setter changes this one dialog and create()
         * called twice returns the same object, including any changes made between the calls.
         */
        private val cool = CoolDialog(context)

        constructor(context: Context, title: String?, message: String?,
                    actionText: String?, listener: ((CoolDialog, Int) -> Boolean)?) : this(context) {
            // Null or blank values are skipped, so those views keep their layout defaults. The
            // listener is used only when actionText is non-blank; otherwise no positive button is
            // set up.
            title?.takeIf { it.isNotBlank() }?.also { setTitle(it) }
            message?.takeIf { it.isNotBlank() }?.also { setMessage(it) }
            actionText?.takeIf { it.isNotBlank() }?.also { text -> setPositiveButton(text, listener) }
        }

        fun setMessage(message: CharSequence, animate: Boolean = true, dir: Int = 1): Builder {
            cool.binding.tvMessage.text = message
            cool.binding.tvMessage.visibility = View.VISIBLE

            if (animate) {
                // The base delay of 50 is divided by dir with integer division, so dir 2 gives 25
                // and dir 3 gives 16. Setting text first and then animating it means the view has
                // content even when animate is false.
                cool.binding.tvMessage.setCharacterDelay(50 / dir)
                cool.binding.tvMessage.animateText(message)
            }
            return this
        }

        fun setMessage(@StringRes resource: Int, vararg formatArgs: Any?, animate: Boolean = true, dir: Int = 1): Builder {
            // formatArgs are spread into getString, which fills them in before the text reaches
            // the CharSequence overload, so animate and dir must be passed by name after the
            // varargs.
            val message = context.getString(resource, * formatArgs)
            return setMessage(message, animate, dir)
        }

        fun setTitle(title: String): Builder {
            cool.binding.tvTitle.text = title
            return this
        }

        fun setTitle(@StringRes title: Int): Builder {
            cool.binding.tvTitle.setText(title)
            return this
        }

        fun setView(view: View): Builder {
            cool.binding.llContent.addView(view)
            return this
        }

        fun setView(@LayoutRes layoutRes: Int): Builder {
            LayoutInflater.from(context).inflate(layoutRes, cool.binding.root)
            return this
        }

        fun setPositiveButton(@StringRes textId: Int, listener: ((CoolDialog, Int) -> Boolean)? = null): Builder {
            return setPositiveButton(context.getString(textId), listener)
        }

        /** El listener devuelve true para cerrar el dialogo */
        fun setPositiveButton(text: String, listener: ((CoolDialog, Int) -> Boolean)? = null): Builder {
            cool.binding.btnPositive.text = text
            cool.binding.btnPositive.setOnClickListener {
                // A null listener yields null, which is not false, so the dialog closes. A
                // listener returning true closes it, and only an explicit false keeps it open, for
                // example to validate input first.
                if (listener?.invoke(cool, DialogInterface.BUTTON_POSITIVE) != false) {
                    cool.dismiss()
                }
            }
            cool.binding.btnPositive.visibility = View.VISIBLE
            return this
        }

        fun setNegativeButton(@StringRes textId: Int, listener: ((CoolDialog, Int) -> Boolean)? = null): Builder {
            return setNegativeButton(context.getString(textId), listener)
        }

        /** El listener devuelve true para cerrar el dialogo */
        fun setNegativeButton(text: String, listener: ((CoolDialog, Int) -> Boolean)? = null): Builder {
            cool.binding.btnNegative.text = text
            cool.binding.btnNegative.setOnClickListener {
                // Same close rule as the positive button, with BUTTON_NEGATIVE passed so one
                // lambda can serve both buttons.
                if (listener?.invoke(cool, DialogInterface.BUTTON_NEGATIVE) != false) {
                    cool.dismiss()
                }
            }
            cool.binding.btnNegative.visibility = View.VISIBLE
            return this
        }

        fun setCancelable(flag: Boolean): Builder {
            cool.setCancelable(flag)
            return this
        }

        fun areButtonsVisible(visible: Boolean): Builder {
            // GONE hides the whole button row and frees its space, whatever visibility the single
            // buttons were given before.
            cool.binding.llBtns.visibility = if (visible) View.VISIBLE else View.GONE
            return this
        }

        /** Indica si el boton negativo predomina sobre el positivo */
        fun setNegativeButtonMajor(flag: Boolean): Builder {
            cool.binding.btnNegative.isMajor = flag
            return this
        }

        fun create(): CoolDialog {
            // Does not show the dialog; callers chain show() themselves, as MainFragment does.
            return cool
        }

    }

}
