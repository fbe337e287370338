/*
 * Feeds an AdapterView one TextView per changelog line. setData swaps the array and tells
 * observers to redraw, and getView reuses the view it is given or inflates a new one.
 */
package com.obdatix.common.component.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obdatix.common.R

/**
 * The update dialog's changelog rows, one line each.
 */
class AppUpdateDetailAdapter(private val context: Context) : BaseAdapter() {
    private var lines: Array<String> = arrayOf()

    fun setData(data: Array<String>) {
        // The array is kept by reference, so a later change to it shows only after another setData
        // or notifyDataSetChanged.
        lines = data
        notifyDataSetChanged()
    }

    override fun getCount() = lines.size

    override fun getItem(position: Int) = lines[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A reused view must be a TextView, and item_update_detail's root must be one too, or the
        // cast throws.
        val view = convertView as TextView?
            ?: LayoutInflater.from(context).inflate(R.layout.item_update_detail, parent, false) as TextView
        view.text = lines[position]
        return view
    }
}
