/*
 * Stand-in for LovelyStandardDialog of the lovely-dialog library, which no registry here serves:
 * a dialog with a positive and a negative button, each with its click listener.
 */
package com.yarolegovich.lovelydialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Builds a two-button dialog; this stub ignores buttonLayout, unlike the library, which uses it to
 * arrange the buttons.
 */
class LovelyStandardDialog(context: Context, buttonLayout: ButtonLayout) :
    AbsLovelyDialog<LovelyStandardDialog>(context) {

    enum class ButtonLayout { HORIZONTAL }

    private var buttonsColor = 0

    fun setButtonsColorRes(colorRes: Int): LovelyStandardDialog {
        buttonsColor = ContextCompat.getColor(context, colorRes)
        return this
    }

    fun setPositiveButton(textRes: Int, listener: View.OnClickListener?): LovelyStandardDialog {
        builder.setPositiveButton(textRes) { _, _ -> listener?.onClick(null) }
        return this
    }

    fun setNegativeButton(textRes: Int, listener: View.OnClickListener?): LovelyStandardDialog {
        builder.setNegativeButton(textRes) { _, _ -> listener?.onClick(null) }
        return this
    }

    override fun show(): AlertDialog? {
        val dialog = super.show()
        if (buttonsColor != 0) {
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(buttonsColor)
            dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(buttonsColor)
        }
        return dialog
    }
}
