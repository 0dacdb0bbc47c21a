/*
 * Lists service providers under header rows and opens ContactDetailsActivity with the tapped
 * provider's details. Each item's ContentType ordinal is its view type, choosing the provider
 * layout for Data and the header layout for any other type. Binding sets the row label and, for
 * Data rows only, a click listener that passes the provider's contact details, service nature and
 * type along.
 */
package com.sybenex.humqadam.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.referral_directory.ContactDetailsActivity
import com.sybenex.humqadam.activities.referral_directory.ServiceProvidersListActivity
import com.sybenex.humqadam.models.ServiceForAdapter
import com.sybenex.humqadam.models.enums.ContentType.Data
import com.sybenex.humqadam.view_holders.ServiceProvidersViewHolder

import java.util.ArrayList

class ServiceProvidersListAdapter(
    private val items: ArrayList<ServiceForAdapter>,
    val context: Context
) : RecyclerView.Adapter<ServiceProvidersViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceProvidersViewHolder {
        val view = LayoutInflater.from(context).inflate(
            if (viewType == Data.ordinal) R.layout.view_service_provider else R.layout.view_data_header,
            parent,
            false
        )

        return ServiceProvidersViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ServiceProvidersViewHolder, position: Int) {
        val item = items[position]

        val text: String? = when (item.type) {
            // Data rows need non-null data at bind time here, not only when tapped.
            Data -> item.data!!.name
            else -> item.header
        }

        when (item.type) {
            Data -> {
                // Only Data rows get a listener; header rows use a different view type, so they
                // never reuse a holder that has one.
                holder.itemView.background.clearColorFilter()
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The context must be a ServiceProvidersListActivity. Its own
                        // refDirectoryName becomes subDirectoryName, and refDirectoryName is
                        // replaced by the service provider string.
                        val subDirectoryName = (context as ServiceProvidersListActivity).intent.getStringExtra("refDirectoryName")!!
                        val intent = Intent(context, ContactDetailsActivity::class.java)
                        val contactDetails = item.data!!.contactDetails
                        intent.putExtra("CONTACT_DETAILS", contactDetails)
                        intent.putExtra("contact_details_description", item.data!!.serviceNature)
                        intent.putExtra("contact_details_type", item.data!!.type)

                        intent.putExtra("refDirectoryName", context.getString(R.string.service_provider))
                        intent.putExtra("subDirectoryName", subDirectoryName)
                        // REORDER_TO_FRONT reuses an already running ContactDetailsActivity
                        // instead of stacking a new one.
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
