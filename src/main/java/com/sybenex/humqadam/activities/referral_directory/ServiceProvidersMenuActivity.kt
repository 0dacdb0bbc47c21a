/*
 * Shows a menu of district cards and opens the service-provider list for whichever district is
 * tapped. onCreate fills each card's title and image and attaches its click handler, then creates
 * the loading dialog. Each click shows that dialog and starts ServiceProvidersListActivity with
 * the district's display name and District value as extras. Every visibility callback (start,
 * resume, restart, stop) hides the dialog again, so it does not stay on screen once the list
 * activity takes over or the user comes back.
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
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.utils.ViewDialog

/**
 * Every district card is set up by its own near-identical manage method; adding a district means a
 * new card in the layout, a string, a drawable, a District value and another such method called
 * from onCreate.
 */
class ServiceProvidersMenuActivity : BaseActivity() {
    /**
     * Created only at the end of onCreate, after the click handlers are registered. This works
     * because a handler cannot run before onCreate returns, and onStart always follows onCreate.
     */
    private lateinit var viewDialog: ViewDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_providers_menu)

        // Each call looks up its card by id in the layout just set, so these must come after
        // setContentView.
        manageBackAction()
        manageLahoreView()
        manageVehariView()
        manageKarachiView()
        manageHyderabadView()
        managePeshawarView()
        manageMardanView()
        manageQuettaView()
        manageJaffarabadView()

        //for loading dialog
        viewDialog = ViewDialog(this)

    }


    /**
     * The dialog shown by a card click is hidden here and in the three callbacks below, whichever
     * one the lifecycle reaches first.
     */
    override fun onStart() {
        super.onStart()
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

    /**
     * Runs when the list activity fully covers this menu, dismissing the loading dialog before the
     * user can return to it.
     */
    override fun onStop() {
        super.onStop()
        viewDialog.hideDialog()
    }

    /**
     * Closes this menu and returns to whatever activity is below it in the task.
     */
    private fun manageBackAction() {
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }
    }

    /**
     * The cards share the child ids menu_item_title and menu_item_img, so the lookup is scoped to
     * this card's view; a lookup on the activity would find the first card's children instead.
     */
    private fun manageLahoreView(){
        val lahoreView = findViewById<CardView>(R.id.lahoreView)
        lahoreView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.lahore)
        lahoreView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_lahore)

        // Shows the loading dialog first, then launches the list; the dialog is hidden again by
        // the lifecycle callbacks above.
        lahoreView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                // The name is resolved from the same string resource as the card title, so the
                // list screen's heading matches the card the user tapped.
                putExtra("refDirectoryName", getString(R.string.lahore))
                putExtra("district", District.Lahore)
                // If a ServiceProvidersListActivity instance already exists in the task, it is
                // moved to the front instead of a new one being created, and this intent is
                // delivered to it through onNewIntent.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }
    /**
     * Same setup as manageLahoreView, for the Vehari card and District.Vehari.
     */
    private fun manageVehariView(){
        val vehariView = findViewById<CardView>(R.id.vehariView)
        vehariView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.vehari)
        vehariView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_vehari)

        vehariView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                putExtra("refDirectoryName", getString(R.string.vehari))
                putExtra("district", District.Vehari)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }
    /**
     * Same setup as manageLahoreView, for the Karachi card and District.Karachi.
     */
    private fun manageKarachiView(){
        val karachiView = findViewById<CardView>(R.id.karachiView)
        karachiView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.karachi)
        karachiView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_karachi)

        karachiView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                putExtra("refDirectoryName", getString(R.string.karachi))
                putExtra("district", District.Karachi)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }
    /**
     * Same setup as manageLahoreView, for the Hyderabad card and District.Hyderabad.
     */
    private fun manageHyderabadView(){
        val hyderabadView = findViewById<CardView>(R.id.hyderabadView)
        hyderabadView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.hyderabad)
        hyderabadView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_hyderabad)

        hyderabadView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                putExtra("refDirectoryName", getString(R.string.hyderabad))
                putExtra("district", District.Hyderabad)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }

    /**
     * Same setup as manageLahoreView, for the Peshawar card and District.Peshawar.
     */
    private fun managePeshawarView(){
        val peshawarView = findViewById<CardView>(R.id.peshawarView)
        peshawarView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.peshawar)
        peshawarView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_peshawar)

        peshawarView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                putExtra("refDirectoryName", getString(R.string.peshawar))
                putExtra("district", District.Peshawar)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }
    /**
     * Same setup as manageLahoreView, for the Mardan card and District.Mardan.
     */
    private fun manageMardanView(){
        val mardanView = findViewById<CardView>(R.id.mardanView)
        mardanView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.mardan)
        mardanView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_mardan)

        mardanView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                putExtra("refDirectoryName", getString(R.string.mardan))
                putExtra("district", District.Mardan)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }
    /**
     * Same setup as manageLahoreView, for the Quetta card and District.Quetta.
     */
    private fun manageQuettaView(){
        val quettaView = findViewById<CardView>(R.id.quettaView)
        quettaView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.quetta)
        quettaView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_quetta)

        quettaView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                putExtra("refDirectoryName", getString(R.string.quetta))
                putExtra("district", District.Quetta)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }
    /**
     * Same setup as manageLahoreView, for the Jaffarabad card and District.Jaffarabad; the string,
     * the drawable and the District value must all refer to the same place.
     */
    private fun manageJaffarabadView(){
        val jaffarabadView = findViewById<CardView>(R.id.jaffarabadView)
        jaffarabadView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.jaffarabad)
        jaffarabadView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_jaffarabad)

        jaffarabadView.setOnClickListener {
            viewDialog.showDialog()

            //Navigate to service providers list
            val nextIntent = Intent(this, ServiceProvidersListActivity::class.java).apply {
                putExtra("refDirectoryName", getString(R.string.jaffarabad))
                putExtra("district", District.Jaffarabad)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nextIntent)
        }
    }
}
