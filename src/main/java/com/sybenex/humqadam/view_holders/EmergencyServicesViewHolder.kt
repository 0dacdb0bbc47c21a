/*
 * Binds one emergency-service row. When the address or phone text equals its matching unavailable
 * string, that text and its map or call button are hidden, and a missing address moves the phone
 * up under the name. Holders are recycled, so every branch resets the visibility and constraints
 * left by an earlier row. Tapping the card opens ContactDetailsActivity with the row's details and
 * the list activity's directory names.
 */
package com.sybenex.humqadam.view_holders

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.emergency_services.EmergencyServicesListActivity
import com.sybenex.humqadam.activities.referral_directory.ContactDetailsActivity
import com.sybenex.humqadam.models.ContactActionsManager
import com.sybenex.humqadam.models.ContactDetails
import com.sybenex.humqadam.utils.contact_details
import com.sybenex.humqadam.utils.contact_details_description
import com.sybenex.humqadam.utils.refDirectoryName
import com.sybenex.humqadam.utils.subDirectoryName

class EmergencyServicesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val name: TextView = itemView.findViewById(R.id.entity_name)
    val address: TextView = itemView.findViewById(R.id.entity_address)
    val contact: TextView = itemView.findViewById(R.id.entity_phone)

    /**
     * Call this only after the name, address and contact texts are set, because each choice
     * compares their current text. Example: if the address text equals sp_address_unavailable, the
     * address becomes GONE, the phone moves below the name and the map button becomes INVISIBLE.
     */
    fun configureActions(context: Context, contactDetails: ContactDetails, natureOfService: String){
        val mapView = itemView.findViewById<CardView>(R.id.view_on_map)
        val callView = itemView.findViewById<CardView>(R.id.call_contact)
        val cardView = itemView.findViewById<ConstraintLayout>(R.id.complete_es_cell)

        //View actions
        val contactActionsManager = ContactActionsManager(context)

        // The address view is hidden, not removed, so a recycled holder can show it again.
        if(address.text.toString() == context.getString(R.string.sp_address_unavailable)){
            address.visibility = View.GONE

            //Attach phone number below the name when address is hidden
            val parent = contact.parent as ConstraintLayout
            val cs = ConstraintSet()
            cs.clone(parent)
            cs.connect(contact.id, ConstraintSet.TOP, name.id, ConstraintSet.BOTTOM)
            cs.applyTo(parent)

            // INVISIBLE keeps the button's space in the layout. Its click listener from an earlier
            // row stays attached, but an invisible view receives no taps.
            mapView.visibility = View.INVISIBLE
        }
        else{
            // A recycled holder may have hidden the address, re-anchored the phone and hidden the
            // map button for an earlier row; all three are restored.
            address.visibility = View.VISIBLE
            val cs = ConstraintSet()
            cs.clone(contact.parent as ConstraintLayout)
            cs.connect(contact.id, ConstraintSet.TOP, address.id, ConstraintSet.BOTTOM)
            cs.applyTo(contact.parent as ConstraintLayout)
            mapView.visibility = View.VISIBLE
            mapView.setOnClickListener {
                val branchAddress = address.text.toString()
                contactActionsManager.navigate(branchAddress)
            }
        }

        // The call button stays INVISIBLE and keeps its slot, while the number itself collapses
        // with GONE.
        if(contact.text.toString() == context.getString(R.string.sp_phone_unavailable)){
            contact.visibility = View.GONE
            callView.visibility = View.INVISIBLE
        }
        else{
            contact.visibility = View.VISIBLE
            callView.visibility = View.VISIBLE
            callView.setOnClickListener {
                //Branch phone number
                val branchPhone = contact.text.toString()
                contactActionsManager.call(branchPhone)
            }
        }

        //Clear any tint on the action backgrounds
        callView.background.clearColorFilter()
        mapView.background.clearColorFilter()
        cardView.background.clearColorFilter()
        cardView.setOnClickListener {
            // The cast throws ClassCastException unless this holder is used inside
            // EmergencyServicesListActivity.
            val activity = context as EmergencyServicesListActivity
            // The directory names are read at tap time from the list activity's intent and passed
            // on unchanged, and they are null if that intent lacks them.
            val refDirectory = activity.intent.getStringExtra(refDirectoryName)
            val subDirectory = activity.intent.getStringExtra(subDirectoryName)
            val intent = Intent(context, ContactDetailsActivity::class.java)
            intent.putExtra(contact_details, contactDetails)
            intent.putExtra(refDirectoryName, refDirectory)
            intent.putExtra(contact_details_description, natureOfService)
            intent.putExtra(subDirectoryName, subDirectory)
            // REORDER_TO_FRONT brings an existing ContactDetailsActivity to the front instead of
            // stacking a second one, so that instance receives these extras through onNewIntent.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            context.startActivity(intent)
        }
    }
}
