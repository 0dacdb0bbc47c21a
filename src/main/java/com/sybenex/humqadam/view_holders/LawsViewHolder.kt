/*
 * Holder for one law row, keeping a reference to its entity_name TextView.
 */
package com.sybenex.humqadam.view_holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.humqadam.R

class LawsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val name = itemView.findViewById<TextView>(R.id.entity_name)
}
