/*
 * Stand-in for LovelyInfoDialog of the lovely-dialog library, which no registry here serves: an
 * info dialog with one confirm button and an optional "don't show again" box, stored per id.
 */
package com.yarolegovich.lovelydialog

import android.app.AlertDialog
import android.content.Context
import android.widget.CheckBox
import com.sybenex.humqadam.R

class LovelyInfoDialog(context: Context) : AbsLovelyDialog<LovelyInfoDialog>(context) {
    private var confirmText: String = context.getString(android.R.string.ok)
    private var notShowAgainId = -1
    private val notShowAgain = CheckBox(context).apply { setText(R.string.dont_show_again) }

    fun setConfirmButtonText(textRes: Int): LovelyInfoDialog {
        confirmText = context.getString(textRes)
        return this
    }

    fun setNotShowAgainOptionEnabled(dialogId: Int): LovelyInfoDialog {
        notShowAgainId = dialogId
        content.addView(notShowAgain)
        return this
    }

    fun setNotShowAgainOptionChecked(checked: Boolean): LovelyInfoDialog {
        notShowAgain.isChecked = checked
        return this
    }

    /**
     * Shows nothing for an id that the user asked not to see again.
     */
    override fun show(): AlertDialog? {
        if (notShowAgainId >= 0 && isNotShownAgain(context, notShowAgainId)) return null
        builder.setPositiveButton(confirmText) { _, _ ->
            if (notShowAgainId >= 0) {
                preferences(context).edit().putBoolean(key(notShowAgainId), notShowAgain.isChecked).apply()
            }
        }
        return super.show()
    }

    companion object {
        private fun preferences(context: Context) =
            context.getSharedPreferences("lovely_dialog", Context.MODE_PRIVATE)

        private fun key(dialogId: Int) = "not_show_again_$dialogId"

        private fun isNotShownAgain(context: Context, dialogId: Int): Boolean =
            preferences(context).getBoolean(key(dialogId), false)
    }
}
