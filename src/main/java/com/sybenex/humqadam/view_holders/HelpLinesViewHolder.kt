/*
 * Holder for one helpline row. It finds its entity_name TextView once, so binding needs no
 * repeated lookups.
 */
package com.sybenex.humqadam.view_holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.humqadam.R

class HelpLinesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val name = itemView.findViewById<TextView>(R.id.entity_name)
}
