/*
 * Lays out a horizontal, vertically centred row and fills it from styled attributes. A subclass
 * inflates its layout, assigns titleView and contentView, then obtains a TypedArray for the
 * QtsItemType2 styleable and passes it to the apply methods. The views must be set first, because
 * an apply call skips any view that is still null.
 */
package com.obdatix.common.component

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.R

/**
 * A list row: a title on the left and a content text on the right, which subclasses inflate and hand
 * over; their texts and the row's background come from the QtsItemType2 attributes.
 */
open class QtsItem : LinearLayout {
    var titleView: TextView? = null
    var contentView: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * An absent qtsTitle reads as null, so the title keeps the text it already had; the same holds
     * for content and background.
     */
    protected fun applyTitleAttributes(typedArray: TypedArray) {
        typedArray.getString(R.styleable.QtsItemType2_qtsTitle)?.let { titleView?.text = it }
    }

    protected fun applyContentAttributes(typedArray: TypedArray) {
        typedArray.getString(R.styleable.QtsItemType2_qtsContent)?.let { contentView?.text = it }
    }

    protected fun applyItemAttributes(typedArray: TypedArray) {
        typedArray.getDrawable(R.styleable.QtsItemType2_qtsItemBackground)?.let { background = it }
    }
}
