/*
 * Item row that inflates its own layout with a right arrow, a red dot badge and an optional
 * icon-font left icon, on top of the title and content views it shares with QtsItem. Each
 * constructor runs initViews, which finds the child views and, when XML attributes are given,
 * applies them from one typed array. The public properties push values straight into those child
 * views. The visibility and badge-text getters read back from the views, while the arrow icon, dot
 * background and text color are only kept in fields.
 */
package com.obdatix.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.obdatix.common.R
import com.obdatix.common.view.IconFontTextView

open class QtsItemButton : QtsItem {
    private var arrowRightView: ImageView? = null//箭头
    private var dotView: AppCompatTextView? = null//小红点

    private var leftIcon: IconFontTextView? = null

    //箭头是否可见
    var arrowVisibility: Int = 0
        set(value) {
            field = value
            arrowRightView?.visibility = value
        }
        get() {
            return arrowRightView?.visibility ?: View.VISIBLE
        }

    //箭头图标
    @DrawableRes
    var arrowIconSrc: Int = R.drawable.qts_ui_arrow_right
        set(value) {
            field = value
            arrowRightView?.setImageResource(value)
        }

    //小红点是否可见
    var dotVisibility: Int = View.GONE
        set(value) {
            field = value
            contentView?.visibility = if (value == View.VISIBLE) View.GONE else View.VISIBLE
            dotView?.visibility = value
        }
        get() {
            return dotView?.visibility ?: View.GONE
        }

    //小红点个数
    var dotNum: String? = null
        set(value) {
            field = value
            dotView?.text = value
        }
        get() {
            // Reads the text back from the view, so it returns null whenever the dot view is
            // missing, even after a value was set.
            return dotView?.text?.toString()
        }

    //背景图片
    @DrawableRes
    var dotBackgroundRes: Int = R.drawable.qts_ui_item_dot_bg
        set(value) {
            field = value
            dotView?.setBackgroundResource(value)
        }

    //文字颜色
    @ColorInt
    var dotTextColorInt: Int = ContextCompat.getColor(getContext(), android.R.color.white)
        set(value) {
            field = value
            dotView?.setTextColor(value)
        }

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // attachToRoot is true, so the layout's views become children of this item and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.qts_ui_item_button_layout, this, true)
        titleView = findViewById(R.id.titleView)
        contentView = findViewById(R.id.contentView)
        arrowRightView = findViewById(R.id.arrowRightView)
        dotView = findViewById(R.id.dotView)
        leftIcon = findViewById(R.id.ift_left)
        // Without attrs, as in the one-argument constructor, no attribute is applied and the
        // children keep their layout defaults.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.QtsItemType2)

            val arrowVisible = typedArray.getBoolean(R.styleable.QtsItemType2_qtsArrowVisible, true)
            val arrowIconSrc = typedArray.getResourceId(R.styleable.QtsItemType2_qtsArrowSrc, R.drawable.qts_ui_arrow_right)
            val backgroundRes = typedArray.getResourceId(R.styleable.QtsItemType2_qtsDotBackground, R.drawable.qts_ui_item_dot_bg)
            // This is a color resource id, not a color; it is resolved to a ColorInt below through
            // ContextCompat.getColor.
            val textColorIntRes = typedArray.getResourceId(R.styleable.QtsItemType2_qtsDotTextColor, android.R.color.white)

            val leftIconData = typedArray.getString(R.styleable.QtsItemType2_qtsLeftIcon)


            // The inherited appliers read the same typed array, so they must run before recycle.
            applyTitleAttributes(typedArray)
            applyContentAttributes(typedArray)
            applyItemAttributes(typedArray)

            this.arrowIconSrc = arrowIconSrc
            // The boolean attribute becomes VISIBLE or GONE.
            arrowRightView?.visibility = if (arrowVisible) View.VISIBLE else View.GONE
            arrowRightView?.setImageResource(arrowIconSrc)

            dotBackgroundRes = backgroundRes
            dotView?.setBackgroundResource(backgroundRes)
            dotTextColorInt = ContextCompat.getColor(context, textColorIntRes)
            dotView?.setTextColor(dotTextColorInt)

            // The left icon is shown only when the attribute has text; otherwise it keeps its
            // visibility from the layout.
            leftIconData?.apply {
                this@QtsItemButton.leftIcon?.text = this
                this@QtsItemButton.leftIcon?.visibility = View.VISIBLE
            }
            typedArray.recycle()
        }
    }
}
