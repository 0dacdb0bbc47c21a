/*
 * Shows laws under header rows in a RecyclerView and opens LawsActivity for a tapped law. Each
 * item's ContentType ordinal is its view type, which picks the layout in onCreateViewHolder and
 * decides in onBindViewHolder whether the row gets a click listener.
 */
package com.sybenex.humqadam.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.info_by_topic.LawsActivity
import com.sybenex.humqadam.models.LawForAdapter
import com.sybenex.humqadam.models.enums.ContentType.Data
import com.sybenex.humqadam.view_holders.LawsViewHolder

import java.util.ArrayList

class LawsListAdapter(
    private val items: ArrayList<LawForAdapter>,
    val context: Context
) : RecyclerView.Adapter<LawsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LawsViewHolder {
        // viewType is the ordinal from getItemViewType, so only Data gets the law layout and every
        // other type gets the header layout.
        val view = LayoutInflater.from(context).inflate(
            if (viewType == Data.ordinal) R.layout.view_issue else R.layout.view_data_header,
            parent,
            false
        )

        return LawsViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: LawsViewHolder, position: Int) {
        val item = items[position]

        // A null name or header leaves the text view empty.
        val text: String? = when (item.type) {
            Data -> item.data?.getName()
            else -> item.header
        }

        when (item.type) {
            Data -> {
                // RecyclerView reuses a holder only for the same view type, so a header row never
                // receives a holder carrying a law's click listener.
                holder.itemView.background.clearColorFilter()
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val refDirectoryName = context.getString(R.string.info_by_topic)
                        val law = item.data!!
                        val subDirectoryName = law.getName()

                        val intent = Intent(context, LawsActivity::class.java)
                        intent.putExtra("refDirectoryName", refDirectoryName)
                        intent.putExtra("subDirectoryName", subDirectoryName)
                        // The law itself goes into the intent, and REORDER_TO_FRONT brings an
                        // already running LawsActivity forward instead of stacking another.
                        intent.putExtra("law", law)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        context.startActivity(intent)
                    }
                })
            }
            else -> {}
        }

        holder.name.text = text
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }
}
