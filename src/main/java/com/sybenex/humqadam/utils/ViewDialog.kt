/*
 * Shows and hides a non-cancelable loading dialog over an activity. showDialog builds a new Dialog
 * on each call, and hideDialog dismisses the most recent one.
 */
package com.sybenex.humqadam.utils

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import com.sybenex.humqadam.R

class ViewDialog(private val activity: Activity) {
    private var dialog: Dialog? = null

    fun showDialog() {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_dialog, null)
        dialog = Dialog(activity, R.style.LoadingDialogTheme)
        dialog!!.setCancelable(false)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // requestWindowFeature must run before setContentView, or Android throws.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(dialogView)
        dialog!!.show()
    }

    fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }
}
