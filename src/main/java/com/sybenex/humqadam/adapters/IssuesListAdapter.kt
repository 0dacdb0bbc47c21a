/*
 * Shows a mixed list of section headers and issues, with the item's ContentType ordinal choosing
 * between view_issue and view_data_header. Tapping an issue opens StepByStepGuideLocationActivity.
 * The target receives the step_by_step string as refDirectoryName, and the issue name as both
 * subDirectoryName and "issue".
 */
package com.sybenex.humqadam.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.step_by_step.IssuesListActivity
import com.sybenex.humqadam.activities.step_by_step.StepByStepGuideLocationActivity
import com.sybenex.humqadam.models.IssueForAdapter
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.view_holders.IssuesViewHolder

class IssuesListAdapter(
    private val items: ArrayList<IssueForAdapter>, val context: Context
) : RecyclerView.Adapter<IssuesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssuesViewHolder {
        return IssuesViewHolder(
            LayoutInflater.from(context).inflate(
                if (viewType == ContentType.Data.ordinal) R.layout.view_issue else R.layout.view_data_header,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    override fun onBindViewHolder(holder: IssuesViewHolder, position: Int) {
        items[position].also {
            val itemName = when (it.type.ordinal) {
                // The safe call means a Data row with null data shows empty text instead of
                // throwing while binding.
                ContentType.Data.ordinal -> it.data?.getName()
                else -> it.header
            }

            if (it.type.ordinal == ContentType.Data.ordinal) {
                holder.itemView.background.clearColorFilter()
                holder.itemView.setOnClickListener { _ ->
                    val activity = context as IssuesListActivity
                    // Unlike the helpline list, the parent name is this fixed string rather than a
                    // value taken from the host's intent.
                    val refDirectoryName = activity.getString(R.string.step_by_step)
                    // This name becomes the location screen's header, where titles over 23
                    // characters are cut and end with "...".
                    val subDirectoryName = it.data!!.getName()


                    context.startActivity(
                        Intent(
                            context, StepByStepGuideLocationActivity::class.java
                        ).apply {
                            putExtra("refDirectoryName", refDirectoryName)
                            putExtra("subDirectoryName", subDirectoryName)
                            putExtra("issue", it.data!!.getName())
                            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        })
                }
            }
            // For a header row, the text comes from the item's header field.
            holder.name.text = itemName
        }
    }
}
