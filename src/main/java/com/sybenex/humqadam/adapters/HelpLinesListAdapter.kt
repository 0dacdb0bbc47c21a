/*
 * Shows a mixed list of section headers and helplines, using each item's ContentType ordinal as
 * its view type. The view type selects view_helpline for Data rows and view_data_header for
 * everything else. Tapping a helpline row opens ContactDetailsActivity with that helpline's
 * contact details, description and type. It also passes the two directory names copied from the
 * hosting activity's intent.
 */
package com.sybenex.humqadam.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.referral_directory.ContactDetailsActivity
import com.sybenex.humqadam.activities.referral_directory.HelplinesListActivity
import com.sybenex.humqadam.models.HelplineForAdapter
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.view_holders.HelpLinesViewHolder

class HelpLinesListAdapter(
    private val items: ArrayList<HelplineForAdapter>, val context: Context
) : RecyclerView.Adapter<HelpLinesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpLinesViewHolder {
        return HelpLinesViewHolder(
            LayoutInflater.from(context).inflate(
                if (viewType == ContentType.Data.ordinal) R.layout.view_helpline else R.layout.view_data_header,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    override fun onBindViewHolder(holder: HelpLinesViewHolder, position: Int) {
        items[position].also {
            val itemName = when (it.type.ordinal) {
                ContentType.Data.ordinal -> {
                    // Data rows must carry non-null data; otherwise the !! throws while binding.
                    val helplineName = it.data!!.name
                    holder.itemView.background.clearColorFilter()
                    // Header rows never get a listener. Their distinct view type keeps them in a
                    // separate recycle pool, so a listener set here never leaks onto a header
                    // holder.
                    holder.itemView.setOnClickListener { _ ->
                        val activity = context as HelplinesListActivity
                        // Both names are read from the host's intent at tap time, and the !!
                        // throws if either extra is missing.
                        val referralDirectoryName = activity.intent.getStringExtra("refDirectoryName")!!
                        val subDirectoryName = activity.intent.getStringExtra("subDirectoryName")!!
                        context.startActivity(
                            Intent(
                                context, ContactDetailsActivity::class.java
                            ).apply {
                                // These keys must match the ones ContactDetailsActivity reads;
                                // "CONTACT_DETAILS" differs in style from the other keys.
                                putExtra(
                                    "CONTACT_DETAILS",
                                    it.data!!.contactDetails
                                )
                                putExtra(
                                    "contact_details_description",
                                    it.data!!.getHelpLineDescription()
                                )
                                putExtra(
                                    "contact_details_type",
                                    it.data!!.type
                                )
                                putExtra("refDirectoryName", referralDirectoryName)
                                putExtra("subDirectoryName", subDirectoryName)
                                // Reuses an existing ContactDetailsActivity in the task instead of
                                // stacking a new one.
                                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            })
                    }
                    helplineName
                }
                else -> it.header
            }

            holder.name.text = itemName
        }
    }
}
