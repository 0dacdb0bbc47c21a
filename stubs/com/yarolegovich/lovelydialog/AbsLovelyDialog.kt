/*
 * Stand-in for the lovely-dialog library, which no registry here serves: the part that both of its
 * dialogs share (a coloured top bar with the icon, then title and message) on an AlertDialog.
 */
package com.yarolegovich.lovelydialog

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

@Suppress("UNCHECKED_CAST")
abstract class AbsLovelyDialog<T : AbsLovelyDialog<T>>(protected val context: Context) {
    protected val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    private val topView = LinearLayout(context).apply { gravity = Gravity.CENTER; setPadding(24, 24, 24, 24) }
    private val iconView = ImageView(context).also { topView.addView(it) }
    protected val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 24, 48, 0)
        addView(topView)
    }
    private val titleView = TextView(context).also { content.addView(it) }
    private val messageView = TextView(context).also { content.addView(it) }

    fun setTopColorRes(colorRes: Int): T {
        topView.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        return this as T
    }

    fun setIcon(iconRes: Int): T {
        iconView.setImageResource(iconRes)
        return this as T
    }

    fun setTitle(title: String): T {
        titleView.text = title
        return this as T
    }

    fun setMessage(message: String): T {
        messageView.text = message
        return this as T
    }

    fun setMessage(messageRes: Int): T = setMessage(context.getString(messageRes))

    fun setCancelable(cancelable: Boolean): T {
        builder.setCancelable(cancelable)
        return this as T
    }

    open fun show(): AlertDialog? = builder.setView(content).show()
}
