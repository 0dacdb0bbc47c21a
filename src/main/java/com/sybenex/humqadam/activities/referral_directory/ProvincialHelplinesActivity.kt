/*
 * Builds a screen of four province cards and sends the user from one of them to a helpline list
 * for that province. Once the layout is set, onCreate fills in each card's title and icon and
 * attaches its click listener. Each listener shows the shared viewDialog, then starts
 * HelplinesListActivity with extras naming the parent directory, the province's title,
 * TerritoryType.Provincial and the chosen Province. The lifecycle overrides hide that dialog again
 * when this screen is covered or shown once more.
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
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType
import com.sybenex.humqadam.utils.ViewDialog

class ProvincialHelplinesActivity : BaseActivity() {
    /**
     * Assigned as the last step of onCreate, after the listeners that use it are attached. That
     * works only because those listeners read it when clicked, which is after onCreate returns;
     * any call to showDialog during setup would run before the assignment and throw.
     */
    private lateinit var viewDialog: ViewDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_r_d_provincial_helplines)
        manageBackAction()
        managePunjabView()
        manageKhyberPakhtunkhwaView()
        manageSindhView()
        manageBalochistanView()
        viewDialog = ViewDialog(this)
    }

    override fun onStart() {
        super.onStart()
        // The dialog is shown just before a helpline list is launched, so hiding it here and in
        // onResume and onRestart clears it when the user comes back to this screen.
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
        // Also hides the dialog once the launched list fully covers this screen, so it is not left
        // open behind it.
        viewDialog.hideDialog()
    }

    //Method to manage back_button
    private fun manageBackAction(){
        val backButton = findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener {
            finish()
        }
    }

    //Method to manage punjab_view
    private fun managePunjabView(){
        // Each card contains views with the same ids, menu_item_title and menu_item_img, so those
        // lookups are made on the card rather than the activity; looking them up on the activity
        // would find the same views for every card.
        val view = findViewById<CardView>(R.id.punjab)
        //Setting menu_item_title for view
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.punjab)
        //Setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_punjab_map)
        //managing click listener of view
        view.setOnClickListener{
            // Shown before startActivity, and hidden only by the lifecycle callbacks above, not in
            // this listener.
            viewDialog.showDialog()
            val intent = Intent(this,HelplinesListActivity::class.java)
            // The extras are keyed by plain strings, so these key names must match wherever the
            // list screen reads them; refDirectoryName carries this screen's own title as the
            // parent.
            intent.putExtra("refDirectoryName",getString(R.string.provincial_helplines))
            intent.putExtra("subDirectoryName",getString(R.string.punjab))
            // TerritoryType and Province are enums, which are Serializable, so this resolves to
            // the Serializable overload of putExtra and must be read back as a Serializable.
            intent.putExtra("helplineType",TerritoryType.Provincial)
            intent.putExtra("province",Province.Punjab)
            // If an instance of HelplinesListActivity is already in the task, it is brought to the
            // front instead of being recreated, and it receives this intent through onNewIntent
            // rather than onCreate.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    //Method to manage khyber_pakhtunkhwa_view
    private fun manageKhyberPakhtunkhwaView(){
        // This repeats the Punjab setup; only the card id, title string, icon and Province value
        // differ. The same holds for Sindh and Balochistan below.
        val view = findViewById<CardView>(R.id.khyber_pakhtunkhwa)
        //Setting menu_item_title for view
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.khyber_pakhtunkhwa)
        //Setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_kp_map)
        //managing click listener of view
        view.setOnClickListener {
            viewDialog.showDialog()
            val intent = Intent(this,HelplinesListActivity::class.java)
            intent.putExtra("refDirectoryName",getString(R.string.provincial_helplines))
            intent.putExtra("subDirectoryName",getString(R.string.khyber_pakhtunkhwa))
            intent.putExtra("helplineType",TerritoryType.Provincial)
            intent.putExtra("province",Province.KhyberPakhtunkhwa)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    //Method to manage sindh_view
    private fun manageSindhView(){
        val view = findViewById<CardView>(R.id.sindh)
        //Setting menu_item_title for view
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.sindh)
        //Setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_sindh_map)
        //managing click listener of view
        view.setOnClickListener {
            viewDialog.showDialog()
            val intent = Intent(this,HelplinesListActivity::class.java)
            intent.putExtra("refDirectoryName",getString(R.string.provincial_helplines))
            intent.putExtra("subDirectoryName",getString(R.string.sindh))
            intent.putExtra("helplineType",TerritoryType.Provincial)
            intent.putExtra("province",Province.Sindh)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    //Method to manage balochistan_view
    private fun manageBalochistanView(){
        val view = findViewById<CardView>(R.id.balochistan)
        //Setting menu_item_title for view
        view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.balochistan)
        //Setting icon for view
        view.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_balochistan_map)
        //managing click listener of view
        view.setOnClickListener {
            viewDialog.showDialog()
            val intent = Intent(this,HelplinesListActivity::class.java)
            intent.putExtra("refDirectoryName",getString(R.string.provincial_helplines))
            intent.putExtra("subDirectoryName",getString(R.string.balochistan))
            intent.putExtra("helplineType",TerritoryType.Provincial)
            intent.putExtra("province",Province.Balochistan)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }
}
