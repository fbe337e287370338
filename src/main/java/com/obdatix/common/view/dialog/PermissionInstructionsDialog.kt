/*
 * Shows a full-screen, top-aligned dialog with a transparent window background that displays a
 * permission's name and instructions, with both texts set through chaining setters that return the
 * dialog itself so that show() can follow.
 */
package com.obdatix.common.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.obdatix.common.R

class PermissionInstructionsDialog(context: Context) : Dialog(context) {
    lateinit var titleTv: TextView
    lateinit var instructionsTv: TextView

    init {
        setContentView(R.layout.dialog_permission_instructions)


        window?.apply {
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            setGravity(Gravity.TOP)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The views are looked up only after setContentView, because findViewById on a Dialog
        // searches the layout that call installed.
        titleTv = findViewById(R.id.permission_name_tv)
        instructionsTv = findViewById(R.id.permission_instructions_tv)
    }

    fun withPermissionName(permissionName: String) = apply {
        titleTv.text = permissionName
    }

    fun withPermissionInstructions(instructions: String) = apply {
        instructionsTv.text = instructions
    }

}
