/*
 * Lists government representatives under header rows and opens ContactDetailsActivity for a tapped
 * representative. Item ContentType ordinals serve as view types: Data and RepNameSpecial share the
 * representative layout and any other type uses the header layout. The two representative types
 * differ only in their label and are handled the same way on tap, which copies the
 * representative's contact details and descriptive fields into the intent.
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
import com.sybenex.humqadam.activities.referral_directory.RepresentativeListActivity
import com.sybenex.humqadam.models.RepresentativeForAdapter
import com.sybenex.humqadam.models.enums.ContentType.Data
import com.sybenex.humqadam.models.enums.ContentType.RepNameSpecial
import com.sybenex.humqadam.view_holders.RepresentativeViewHolder

import java.util.ArrayList

class RepresentativeListAdapter(
    private val items: ArrayList<RepresentativeForAdapter>,
    val context: Context
) : RecyclerView.Adapter<RepresentativeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepresentativeViewHolder {
        val view = LayoutInflater.from(context).inflate(
            if (viewType == Data.ordinal || viewType == RepNameSpecial.ordinal) R.layout.view_representative else R.layout.view_data_header,
            parent,
            false
        )

        return RepresentativeViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RepresentativeViewHolder, position: Int) {
        val item = items[position]

        // Data rows show name plus constituency, RepNameSpecial rows only the name, and other rows
        // their header; a null value leaves the text empty.
        val text: String? = when (item.type) {
            Data -> item.data?.getNameAndConstituencyForListing()
            RepNameSpecial -> item.data?.getName()
            else -> item.header
        }

        when (item.type) {
            Data, RepNameSpecial -> {
                holder.itemView.background.clearColorFilter()
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The context must be a RepresentativeListActivity. The refDirectoryName
                        // that activity was started with is passed on as subDirectoryName, while
                        // refDirectoryName is set below to the representative directory string.
                        val subDirectoryName = (context as RepresentativeListActivity).intent.getStringExtra("refDirectoryName")!!
                        val intent = Intent(context, ContactDetailsActivity::class.java)
                        // Any tappable row needs non-null data, since every extra below is read
                        // through it.
                        val contactDetails = item.data!!.contactDetails
                        intent.putExtra("CONTACT_DETAILS", contactDetails)
                        intent.putExtra("contact_details_representative_affiliation", item.data!!.getNameAndConstituencyForContactDetails())
                        intent.putExtra("contact_details_description", item.data!!.getPositionsHeld())
                        intent.putExtra("contact_details_representative_gender", item.data!!.getGender())
                        intent.putExtra("contact_details_representative_seat_type", item.data!!.getSeatType())
                        intent.putExtra("contact_details_representative_party", item.data!!.getParty())

                        intent.putExtra("refDirectoryName", context.getString(R.string.government_representative))
                        intent.putExtra("subDirectoryName", subDirectoryName)
                        // REORDER_TO_FRONT brings an already running ContactDetailsActivity
                        // forward rather than starting a second one.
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
