/*
 * Turns PushyButton children into a selector that records one checked id and reports changes to an
 * optional (SegmentedGroup, Int) callback. A pass-through hierarchy listener, installed in init,
 * gives each added button an id and attaches CheckedStateTracker to it. When a button reports a
 * change, the tracker unchecks the previously recorded view and records the new id. check, addView
 * and onFinishInflate change child states through setCheckedStateForView and raise
 * mProtectFromCheckedChange around any callbacks that must be ignored.
 */
package com.tormedex.msgdrops.ui.view.custom

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Checkable
import android.widget.LinearLayout

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.ui.view.custom.listener.OnCheckedChangeListener
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton

class SegmentedGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
    private var mChildOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var mOnCheckedChangeListener: ((SegmentedGroup, Int) -> Unit)? = null
    private var mPassThroughListener: PassThroughHierarchyChangeListener? = null
    /**
     * Set while this class changes child checked states itself, so the tracker ignores the
     * callbacks those changes cause.
     */
    private var mProtectFromCheckedChange = false
    /**
     * Id of the recorded checked view, or View.NO_ID when there is none.
     */
    private var mCheckedId = View.NO_ID
    private var mInitialCheckedId = View.NO_ID

    init {
        if (attrs != null) {
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedGroup,
                    R.attr.pushyButtonStyle, 0)
            // This call exists only from Android Q on; it records attribute data for view
            // inspection tools.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveAttributeDataForStyleable(context, R.styleable.SegmentedGroup, attrs, a,
                        R.attr.pushyButtonStyle, 0)
            }
            // initially checked button id
            val value = a.getResourceId(0, View.NO_ID)
            // A checked id from XML names a child that is not inflated yet, so it is only stored
            // here and applied in onFinishInflate.
            if (value != View.NO_ID) {
                mCheckedId = value
                mInitialCheckedId = value
            }
            orientation = a.getInt(1, VERTICAL)
            a.recycle()
        } else {
            orientation = VERTICAL
        }
        init()
    }

    private fun init() {
        mChildOnCheckedChangeListener = CheckedStateTracker()
        mPassThroughListener = PassThroughHierarchyChangeListener()
        // Calls super because the override below only changes the forwarding target and never
        // installs a listener.
        super.setOnHierarchyChangeListener(mPassThroughListener)
    }

    override fun setOnHierarchyChangeListener(listener: ViewGroup.OnHierarchyChangeListener?) {
        // the pass-through listener stays installed and forwards to the given one
        mPassThroughListener?.mOnHierarchyChangeListener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The children exist now, so the stored id can be checked. Protection makes the tracker
        // skip that change, and setCheckedId then notifies the callback once.
        if (mCheckedId != View.NO_ID) {
            mProtectFromCheckedChange = true
            setCheckedStateForView(mCheckedId, true)
            mProtectFromCheckedChange = false
            setCheckedId(mCheckedId)
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is PushyButton) {
            // A button that arrives already checked takes over the selection: the previously
            // recorded view is unchecked under protection, then the new id is recorded.
            if (child.isChecked) {
                mProtectFromCheckedChange = true
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false)
                }
                mProtectFromCheckedChange = false
                setCheckedId(child.id)
            }
        }
        super.addView(child, index, params)
    }

    fun check(id: Int) {
        // don't even bother
        if (id != View.NO_ID && id == mCheckedId) {
            return
        }
        // Trace: with 3 checked, check(5) unchecks 3, checks 5, records 5 and notifies.
        // check(View.NO_ID) skips the early return, so clearCheck always notifies, even when
        // nothing was checked.
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false)
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true)
        }
        setCheckedId(id)
    }

    private fun setCheckedId(id: Int) {
        mCheckedId = id
        mOnCheckedChangeListener?.invoke(this, id)
    }

    private fun setCheckedStateForView(viewId: Int, checked: Boolean) {
        // findViewById searches this view and its whole subtree; a missing id or a non-Checkable
        // view changes nothing.
        val checkedView = findViewById<View>(viewId)
        if (checkedView is Checkable) {
            checkedView.isChecked = checked
        }
    }

    fun getCheckedButtonId(): Int {
        return mCheckedId
    }

    fun clearCheck() {
        check(View.NO_ID)
    }

    fun setOnCheckedChangeListener(listener: ((SegmentedGroup, Int) -> Unit)?) {
        mOnCheckedChangeListener = listener
    }

    /**
     * Returning this class's LayoutParams means XML children without layout_width or layout_height
     * get WRAP_CONTENT through setBaseAttributes.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): SegmentedGroup.LayoutParams {
        return SegmentedGroup.LayoutParams(context, attrs)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is SegmentedGroup.LayoutParams
    }

    override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
        return SegmentedGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getAccessibilityClassName(): CharSequence {
        return "com.tormedex.msgdrops.ui.view.custom.SegmentedGroup"
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        if (orientation == HORIZONTAL) {
            // Horizontal groups report one row of N columns and vertical groups N rows of one
            // column, where N counts visible PushyButtons with non-empty text; e.g. three such
            // buttons side by side give 1 x 3.
            info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(1, getVisibleChildWithTextCount(), false,
                    AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_SINGLE))
        } else {
            info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(getVisibleChildWithTextCount(), 1, false,
                    AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_SINGLE))
        }
    }

    private fun getVisibleChildWithTextCount(): Int {
        var count = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is PushyButton && isVisibleWithText(child)) {
                count++
            }
        }
        return count
    }

    fun getIndexWithinVisibleButtons(child: View): Int {
        if (child !is PushyButton) {
            return -1
        }
        // Counts only visible buttons with text that come before the child, so the child's own
        // visibility does not change its index. Example: A visible, B gone, C visible gives C
        // index 1; a view that is not a child gives -1.
        var index = 0
        for (i in 0 until childCount) {
            val button = getChildAt(i)
            if (button is PushyButton) {
                if (button === child) {
                    return index
                }
                if (isVisibleWithText(button)) {
                    index++
                }
            }
        }
        // Child not found
        return -1
    }

    private fun isVisibleWithText(button: PushyButton): Boolean {
        return button.visibility == View.VISIBLE && !TextUtils.isEmpty(button.text)
    }

    class LayoutParams : LinearLayout.LayoutParams {
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)

        constructor(w: Int, h: Int) : super(w, h)

        constructor(w: Int, h: Int, initWeight: Float) : super(w, h, initWeight)

        constructor(p: ViewGroup.LayoutParams?) : super(p)

        constructor(source: ViewGroup.MarginLayoutParams?) : super(source)

        // width and height fall back to WRAP_CONTENT when not specified
        override fun setBaseAttributes(a: TypedArray, widthAttr: Int, heightAttr: Int) {
            width = if (a.hasValue(widthAttr)) a.getLayoutDimension(widthAttr, "layout_width") else WRAP_CONTENT
            height = if (a.hasValue(heightAttr)) a.getLayoutDimension(heightAttr, "layout_height") else WRAP_CONTENT
        }
    }

    private inner class CheckedStateTracker : OnCheckedChangeListener {
        /**
         * Any reported change, checked or unchecked, records the reporting button's id. Callbacks
         * raised by unchecking the old view return at the guard.
         */
        override fun onCheckedChanged(view: View, isChecked: Boolean) {
            // prevents from infinite recursion
            if (mProtectFromCheckedChange) {
                return
            }
            mProtectFromCheckedChange = true
            if (mCheckedId != View.NO_ID) {
                setCheckedStateForView(mCheckedId, false)
            }
            mProtectFromCheckedChange = false
            val id = view.id
            setCheckedId(id)
        }
    }

    private inner class PassThroughHierarchyChangeListener : ViewGroup.OnHierarchyChangeListener {
        /**
         * The caller's listener from setOnHierarchyChangeListener, called after this class's own
         * handling.
         */
        var mOnHierarchyChangeListener: ViewGroup.OnHierarchyChangeListener? = null

        override fun onChildViewAdded(parent: View, child: View) {
            if (parent === this@SegmentedGroup && child is PushyButton) {
                // A generated id lets check, the tracker and findViewById address buttons that had
                // no id.
                if (child.id == View.NO_ID) {
                    child.id = View.generateViewId()
                }
                child.setOnCheckedChangeListener(mChildOnCheckedChangeListener)
                child.setCheckOnClick(true)
                child.isPushyEnabled = false
            }
            mOnHierarchyChangeListener?.onChildViewAdded(parent, child)
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent === this@SegmentedGroup && child is PushyButton) {
                // Detaching the tracker stops a removed button from changing this group's
                // selection.
                child.setOnCheckedChangeListener(null)
            }
            mOnHierarchyChangeListener?.onChildViewRemoved(parent, child)
        }
    }
}
