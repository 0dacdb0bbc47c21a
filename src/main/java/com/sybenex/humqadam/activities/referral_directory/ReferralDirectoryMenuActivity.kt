/*
 * Builds the top-level referral directory menu of four cards, each opening a further screen.
 * onCreate fills in each card's title and icon and attaches its click listener. Government
 * representatives, service providers and provincial helplines each open their own activity, with
 * no extras. The national helplines card shows viewDialog and opens HelplinesListActivity with
 * TerritoryType.National, and the lifecycle overrides hide that dialog again.
 */
package com.sybenex.humqadam.activities.referral_directory

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.enums.TerritoryType
import com.sybenex.humqadam.utils.ViewDialog

class ReferralDirectoryMenuActivity : BaseActivity() {
    private lateinit var viewDialog: ViewDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_directory)
        manageBackAction()
        manageGovernmentRepresentativeView()
        manageServiceProvidersView()
        manageNationalHelplineView()
        manageProvincialHelplinesView()
        // Set after the listeners are attached; the national helpline listener reads it only when
        // clicked, after onCreate has returned.
        viewDialog = ViewDialog(this)
    }

    override fun onStart() {
        super.onStart()
        // The dialog shown by the national helpline card is hidden here and in onResume, onRestart
        // and onStop, whenever this menu is covered or shown again.
        viewDialog.hideDialog()
    }

    override fun onResume() {
        super.onResume()
        viewDialog.hideDialog()
    }

    override fun onRestart() {
        super.onRestart()
        viewDialog.hideDialog()
    }

    override fun onStop() {
        super.onStop()
        viewDialog.hideDialog()
    }

    //Method to manage back_button
    private fun manageBackAction(){
        val backButton = findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener {
            finish()
        }
    }

    //Method to manage government_representative_view
    private fun manageGovernmentRepresentativeView(){
        val view = findViewById<CardView>(R.id.government_representative)
        //setting  title
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.government_representative)
        //setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_government_representatives)
        //managing click listener of view
        view.setOnClickListener {
            // This card and the service providers and provincial helplines cards open their target
            // with no extras and do not show the dialog.
            val intent = Intent(this,GovernmentRepresentativeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    //Method to manage service_providers_view
    private fun manageServiceProvidersView(){
        val view = findViewById<CardView>(R.id.service_providers)
        //setting  title
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.service_provider)
        //setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_service_providers)
        //managing click listener of view
        view.setOnClickListener {
            val intent = Intent(this,ServiceProvidersMenuActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    //Method to manage national_helpline_view
    private fun manageNationalHelplineView(){
        val view = findViewById<CardView>(R.id.national_helplines)
        //Setting menu_item_title for view
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.national_helplines)
        //Setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_national_helplines)
        //managing click listener of view
        view.setOnClickListener {
            // This is the only card on this menu that shows the dialog.
            viewDialog.showDialog()
            val intent = Intent(this,HelplinesListActivity::class.java)
            // The parent name here is the referral directory title, whereas the provincial screen
            // passes its own title under the same key.
            intent.putExtra("refDirectoryName",getString(R.string.referral_directory))
            intent.putExtra("subDirectoryName",getString(R.string.national_helplines))
            // No province extra is put for national helplines, so the list screen gets only a
            // TerritoryType here.
            intent.putExtra("helplineType", TerritoryType.National)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    //Method to manage provincial_helplines_view
    private fun manageProvincialHelplinesView(){
        val view = findViewById<CardView>(R.id.provincial_helplines)
        //Setting menu_item_title for view
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.provincial_helplines)
        //Setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_provincial_helplines)
        //managing click listener of view
        view.setOnClickListener {
            // This opens the four-province submenu, which then launches HelplinesListActivity with
            // a Province.
            val intent = Intent(this,ProvincialHelplinesActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }
}
