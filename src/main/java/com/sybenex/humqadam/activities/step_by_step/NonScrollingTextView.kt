package com.sybenex.humqadam.activities.step_by_step

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * The text of each step section (id expandable_text inside its ExpandableTextView). The steps are
 * laid out in full and scrolled by the screen's ScrollView, so this view never scrolls its own
 * text: LinkMovementMethod, set for the clickable links and chips, would otherwise scroll it
 * inside its bounds when a link is touched.
 */
class NonScrollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Every scroll request is ignored, so the text always stays at offset zero inside the view,
     * whoever asks to scroll it.
     */
    override fun scrollTo(x: Int, y: Int) {
        // Do Nothing
    }
}
