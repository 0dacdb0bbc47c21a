/*
 * Binds a list of SubService entries into rows inflated from view_emergency_services. Each row
 * shows the service's name, its first address and its first contact, all resolved with the
 * adapter's context. The view holder then sets up the row's actions.
 */
package com.sybenex.humqadam.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.models.SubService
import com.sybenex.humqadam.view_holders.EmergencyServicesViewHolder

class EmergencyServicesListAdapter(
    private val items: ArrayList<SubService>, val context: Context
) : RecyclerView.Adapter<EmergencyServicesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmergencyServicesViewHolder {
        return EmergencyServicesViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_emergency_services, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EmergencyServicesViewHolder, position: Int) {
        items[position].also {
            holder.name.text = it.name
            holder.address.text = it.getFirstAddress(context)
            holder.contact.text = it.getFirstContact(context)
            // Actions are configured on every bind. Because holders are recycled, each bind must
            // set them up again for the item now at this position.
            holder.configureActions(
                context = context,
                contactDetails = it.contactDetails,
                natureOfService = it.serviceNature
            )
        }
    }
}
