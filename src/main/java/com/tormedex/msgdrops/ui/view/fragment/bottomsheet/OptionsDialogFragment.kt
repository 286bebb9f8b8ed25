/*
 * Shows a bottom sheet that lists tappable options, with an optional title, custom layout and
 * drag-view tint, all set through a chained Builder. build() puts the Builder into the fragment's
 * arguments. onCreateView reads it back into the lateinit builder and adds the custom view and
 * tint. initViews then fills the title and the RecyclerView from the same builder. Tapping a row
 * runs that option's listener and dismisses the dialog, and throughout, -1 marks an unset resource
 * or color.
 */
package com.tormedex.msgdrops.ui.view.fragment.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentDialogOptionsBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.adjust
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.ui.view.fragment.base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.setTintColor
import com.shaji.kotlina.extension.generic.visible
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

open class OptionsDialogFragment : BaseBottomSheetFragment<FragmentDialogOptionsBinding>() {
    /**
     * Assigned in onCreateView, so calling getObject before then throws for an uninitialized
     * lateinit property.
     */
    private lateinit var builder: Builder

    /**
     * Holds the view inflated from the Builder's custom layout, or stays null when none was set;
     * only this class can assign it.
     */
    var customView: View? = null
        private set

    /**
     * Gets the object (for the given builder instance)
     *
     * @return [Parcelable] object set via the builder instance
     */
    fun getObject(): Parcelable? = builder.obj

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container is looked up only once the dialog is shown, and the !! throws if the
        // dialog has no view with that id.
        dialog.setOnShowListener {
            val on = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val sheet = BottomSheetBehavior.from(on!!)
            // With the collapsed state skipped, dragging the sheet down hides it instead of
            // stopping at a collapsed height.
            sheet.skipCollapsed = true
            sheet.state = 3
        }
        return dialog
    }

    override fun bindView(inflater: LayoutInflater) = FragmentDialogOptionsBinding.inflate(inflater)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws if the fragment was created without arguments holding a Builder under
        // EXTRA_BUILDER.
        builder = arguments?.getParcelable(EXTRA_BUILDER)!!
        if (builder.customLayoutId != -1) {
            // Inflated with no parent and then added as a child of flCustom, which places it in
            // the dialog's layout.
            customView = inflater.inflate(builder.customLayoutId, null)
            binding.flCustom.addView(customView!!)
        }
        // Any color whose Int value is -1 counts as unset, so in that case the drag view is left
        // with whatever tint it already has.
        if (builder.dragViewColor != -1) {
            binding.ivDragView.setTintColor(builder.dragViewColor)
        }
        return view
    }

    /**
     * Both steps read builder, so they rely on onCreateView having assigned it first.
     */
    override fun FragmentDialogOptionsBinding.initViews() {
        initText()
        initOptions()
    }

    private fun initText() = binding.apply {
        // A title resource of -1 hides the title view; any other value shows it with that text.
        if (builder.titleTextRes != -1) {
            tv.textResource = builder.titleTextRes
            tv.visible()
        } else tv.gone()
    }

    private fun initOptions() = binding.apply {
        rvLayout.rv.initVerticalLayout(R.drawable.divider_vertical_1dp_light)
        // Each click runs the option's own listener first and only then dismisses the dialog; the
        // holder and position arguments are ignored.
        rvLayout.rv.adapter = OptionsAdapter(builder.options) { _, option, _ ->
            option.listener()
            dismiss()
        }
    }

    /**
     * One row of the list; icon and color default to -1, which the holder reads as no icon and the
     * fallback text color.
     */
    class Option(
        @DrawableRes val iconRes: Int = -1,
        @StringRes val textRes: Int,
        @ColorInt val textColor: Int = -1,
        var listener: () -> Unit
    )

    /**
     * Collects the dialog's settings through calls that each return this Builder, so they can be
     * chained before build().
     */
    open class Builder(@StringRes var titleTextRes: Int = -1) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Builder> {
                // Options hold lambdas and are not parcelled, so a Builder restored here has none.
                override fun createFromParcel(parcel: Parcel) = Builder(parcel.readInt()).apply {
                    customLayoutId = parcel.readInt()
                    dragViewColor = parcel.readInt()
                    obj = parcel.readParcelable(Builder::class.java.classLoader)
                }
                override fun newArray(size: Int) = arrayOfNulls<Builder>(size)
            }
        }

        /**
         * Read back through the fragment's getObject; null unless setObject was called.
         */
        internal var obj: Parcelable? = null
        internal var options = mutableListOf<Option>()
        /**
         * -1 means no custom layout and no drag-view tint, and onCreateView skips the matching
         * step on that value.
         */
        internal var customLayoutId = -1
        internal var dragViewColor = -1

        /**
         * Adds a new option to the list of current items.
         *
         * @param iconRes Icon drawable resource
         * @param title Text string resource
         * @param color Int, Color of the text
         * @param listener Unit listener (gets executed when the option is tapped)
         *
         * @return [OptionsDialogFragment.Builder] instance
         */
        fun addOption(
            iconRes: Int = -1,
            title: Int,
            color: Int = -1,
            listener: () -> Unit
        ) = addOption(Option(iconRes, title, color, listener))

        /**
         * Appends without checking for duplicates, so the same option added twice shows as two
         * rows.
         */
        fun addOption(option: Option) = this.also { options.add(option) }

        /**
         * Sets the whole list of options (items).
         *
         * @param options Option items
         *
         * @return [OptionsDialogFragment.Builder] instance
         */
        fun setOptions(options: List<Option>) = also { this.options = options.toMutableList() }

        /**
         * Custom view for the dialog
         *
         * @param layoutId Int, layout resource
         *
         * @return [OptionsDialogFragment.Builder] instance
         */
        fun setCustomView(@LayoutRes layoutId: Int) = also { this.customLayoutId = layoutId }

        /**
         * Sets the object
         *
         * @param obj [Parcelable] object to be passed to the dialog
         *
         * @return [OptionsDialogFragment.Builder] instance
         * */
        fun setObject(obj: Parcelable) = also { this.obj = obj }

        /**
         * Sets the drag view color
         *
         * @param color Int, color of the drag icon view
         *
         * @return [OptionsDialogFragment.Builder] instance
         * */
        fun setDragViewColor(@ColorInt color: Int) = also { this.dragViewColor = color }

        /**
         * Returns 0, declaring no special contents for this parcel.
         */
        override fun describeContents() = 0
        /**
         * Must stay in step with createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written order is title, custom layout, drag color, object; createFromParcel reads
            // the title through the constructor and the rest in that same order.
            parcel.writeInt(titleTextRes)
            parcel.writeInt(customLayoutId)
            parcel.writeInt(dragViewColor)
            parcel.writeParcelable(obj, flags)
        }

        /**
         * Returns a new fragment whose arguments hold this Builder under EXTRA_BUILDER.
         */
        fun build() = newInstance(this)
    }

    companion object {
        private const val EXTRA_BUILDER = "builder"

        /**
         * Kept private so callers go through Builder.build(), which supplies the arguments
         * onCreateView requires.
         */
        private fun newInstance(builder: Builder) = OptionsDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_BUILDER, builder)
            }
        }
    }

    /**
     * Binds each Option to a row inflated from item_bottom_sheet_option and forwards row clicks to
     * the listener given at construction.
     */
    private class OptionsAdapter(
        items: List<Option>,
        listener: (BaseAdapter.ItemHolder<Option>, Option, Int) -> Unit
    ) : BaseAdapter<Option>(items) {
        init {
            setOnItemClickListener(listener)
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ItemHolder<Option> =
            Holder(parent.inflate(R.layout.item_bottom_sheet_option))

        class Holder(itemView: View) : ItemHolder<Option>(itemView) {
            // Rows can be reused, so every field is set on each bind: a text color of -1 falls
            // back to R.color.s80, and a row without an icon has its compound drawables cleared so
            // an earlier item's icon doesn't stay.
            override fun bindItem(adapter: BaseAdapter<Option>, item: Option) = adapter.run {
                val tv = itemView as TextView
                tv.textResource = item.textRes
                val textColor = item.textColor.let { if (it != -1) it else tv.context.getColor(R.color.s80) }
                tv.textColor = textColor
                if (item.iconRes != -1) {
                    // The drawable is handed the resolved text color and a 16dp by 16dp size
                    // through adjust before it is set at the text's start; a missing resource
                    // leaves the icon null.
                    val icon = ContextCompat.getDrawable(tv.context, item.iconRes)?.adjust(
                        textColor,
                        tv.context.dip(16),
                        tv.context.dip(16)
                    )
                    tv.setCompoundDrawablesRelative(icon, null, null, null)
                } else tv.setCompoundDrawablesRelative(null, null, null, null)
            }
        }
    }
}
