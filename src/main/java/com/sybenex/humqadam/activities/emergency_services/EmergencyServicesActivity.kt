/*
 * Offers two emergency categories, police and medical, as cards that reuse a shared menu-item
 * layout for their title and icon. Tapping a card opens EmergencyServicesSearchActivity with two
 * extras: the card's localized title as refDirectoryName and the matching EmergencyServices value
 * as emergencyServices. The two handlers differ only in these values and their resources. The back
 * button finishes the screen.
 */
package com.sybenex.humqadam.activities.emergency_services

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.enums.EmergencyServices

class EmergencyServicesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emergency_services)
        manageBackAction()
        managePoliceServicesView()
        manageMedicalServicesView()
    }

    private fun manageBackAction() {
        val backBtn = findViewById<ImageButton>(R.id.back_button)
        backBtn.setOnClickListener {
            finish()
        }
    }

    private fun managePoliceServicesView() {
        val police_services_view =  findViewById<CardView>(R.id.police_services)
        police_services_view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.police_services)
        police_services_view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_police_emergency)
        police_services_view.setOnClickListener {
            val intent = Intent(this, EmergencyServicesSearchActivity::class.java)
            intent.putExtra("refDirectoryName", getString(R.string.police_services))
            // The enum value is put as a Serializable extra, so the receiver must read it back
            // with getSerializableExtra and cast it.
            intent.putExtra("emergencyServices", EmergencyServices.Police)
            // Reuses an existing EmergencyServicesSearchActivity in this task by moving it to the
            // front instead of stacking a second one.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    private fun manageMedicalServicesView() {
        val medical_services_view =  findViewById<CardView>(R.id.medical_services)
        medical_services_view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.medical_services)
        medical_services_view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_medical_emergency)
        medical_services_view.setOnClickListener {
            val intent = Intent(this, EmergencyServicesSearchActivity::class.java)
            intent.putExtra("refDirectoryName", getString(R.string.medical_services))
            // Uses the same key as the police card, so the receiver tells the two categories apart
            // only by this value.
            intent.putExtra("emergencyServices", EmergencyServices.Medical)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }
}
