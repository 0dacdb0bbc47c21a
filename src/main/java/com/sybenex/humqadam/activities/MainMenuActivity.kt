/*
 * Builds the home screen. Four menu cards share one item layout; each gets its own title, colour
 * and icon and opens a section activity. A switch moves the app between Urdu and English. A
 * settings button expands an About and Contact submenu, and while it is open everything under the
 * root layout is dimmed and disabled, with fabExpanded tracking the state. Two cards show a
 * progress dialog before launching, and the lifecycle hooks hide it again. On create, the welcome
 * dialog appears, followed by an Urdu notice when Urdu is the current language.
 */
package com.sybenex.humqadam.activities

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.about_us.AboutActivity
import com.sybenex.humqadam.activities.emergency_services.EmergencyServicesActivity
import com.sybenex.humqadam.activities.info_by_topic.InfoOnLawActivity
import com.sybenex.humqadam.activities.referral_directory.ReferralDirectoryMenuActivity
import com.sybenex.humqadam.activities.step_by_step.IssuesListActivity
import com.sybenex.humqadam.models.ContactActionsManager
import com.sybenex.humqadam.utils.ViewDialog
import com.yarolegovich.lovelydialog.LovelyInfoDialog

import java.util.Locale

class MainMenuActivity : BaseActivity() {
    /**
     * Assigned at the end of onCreate; the card listeners only read it when tapped, which happens
     * after onCreate has returned, so the late assignment is never reached uninitialized.
     */
    private lateinit var viewDialog: ViewDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_menu)
        // Each manage call looks views up by id, so setContentView must run first or the lookups
        // return null and these calls throw.
        manageStepByStepView()
        manageInfoByTopic()
        manageEmergencyServices()
        manageReferralDirectory()
        manageLanguage()
        manageFabMenu()
        showInfoDialog()
        if (Locale.getDefault().language == getString(R.string.lang_ur_code)) {
            showUrduUnderDevelopment()
        }
        viewDialog = ViewDialog(this)
    }

    /**
     * This and the three hooks below dismiss the progress dialog opened by the Step by Step and
     * Info by Topic cards, so it is gone once the launched activity covers this one or the user
     * comes back.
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

    override fun onStop() {
        super.onStop()
        viewDialog.hideDialog()
    }

    private fun manageStepByStepView() {
        // All four cards reuse the same inner ids, so inside run the lookups resolve on the
        // CardView and find this card's own title, colour strip and image rather than the first
        // match in the whole layout.
        findViewById<CardView>(R.id.step_by_step).run {
            findViewById<TextView>(R.id.menu_item_title).setText(R.string.step_by_step)
            findViewById<TextView>(R.id.menu_item_title)
                .setBackgroundResource(R.color.stepByStep)
            findViewById<RelativeLayout>(R.id.colorRL).setBackgroundResource(R.color.stepByStep)
            findViewById<ImageView>(R.id.menu_item_img)
                .setImageResource(R.drawable.ic_step_by_step)

            setOnClickListener {
                // Shows the progress dialog before starting the section; the lifecycle hooks above
                // hide it again.
                viewDialog.showDialog()
                val intent = Intent(this@MainMenuActivity, IssuesListActivity::class.java)
                // REORDER_TO_FRONT brings an existing instance of the section forward instead of
                // stacking another copy on the back stack.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        }
    }

    private fun manageInfoByTopic() {
        findViewById<CardView>(R.id.info_by_topic).run {
            findViewById<TextView>(R.id.menu_item_title).setText(R.string.info_by_topic)
            findViewById<TextView>(R.id.menu_item_title)
                .setBackgroundResource(R.color.infoByTopic)
            findViewById<RelativeLayout>(R.id.colorRL).setBackgroundResource(R.color.infoByTopic)
            findViewById<ImageView>(R.id.menu_item_img)
                .setImageResource(R.drawable.ic_info_by_topic)

            setOnClickListener {
                viewDialog.showDialog()
                val intent = Intent(this@MainMenuActivity, InfoOnLawActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        }
    }

    private fun manageEmergencyServices() {
        findViewById<CardView>(R.id.emergency_services).run {
            findViewById<TextView>(R.id.menu_item_title).setText(R.string.emergency_services)
            findViewById<TextView>(R.id.menu_item_title)
                .setBackgroundResource(R.color.emergencyServices)
            findViewById<RelativeLayout>(R.id.colorRL)
                .setBackgroundResource(R.color.emergencyServices)
            findViewById<ImageView>(R.id.menu_item_img)
                .setImageResource(R.drawable.ic_emergency_services)

            // Unlike the first two cards, no progress dialog is shown before this launch.
            setOnClickListener {
                val intent = Intent(this@MainMenuActivity, EmergencyServicesActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        }
    }

    private fun manageReferralDirectory() {
        findViewById<CardView>(R.id.referral_directory).run {
            findViewById<TextView>(R.id.menu_item_title).setText(R.string.referral_directory)
            findViewById<TextView>(R.id.menu_item_title)
                .setBackgroundResource(R.color.referralDirectory)
            findViewById<RelativeLayout>(R.id.colorRL)
                .setBackgroundResource(R.color.referralDirectory)
            findViewById<ImageView>(R.id.menu_item_img)
                .setImageResource(R.drawable.ic_referral_directory)

            setOnClickListener {
                val intent =
                    Intent(this@MainMenuActivity, ReferralDirectoryMenuActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        }
    }

    private fun manageLanguage() {
        val switchLanguageButton = findViewById<SwitchCompat>(R.id.switch_language)
        // The initial state mirrors the current locale, so checked means Urdu.
        switchLanguageButton.isChecked =
            Locale.getDefault().language == getString(R.string.lang_ur_code)
        // A click listener runs after the switch has toggled, so isChecked already holds the new
        // state: checked switches to Urdu and unchecked to English.
        switchLanguageButton.setOnClickListener {
            if (switchLanguageButton.isChecked) {
                setLanguageAndFont(getString(R.string.lang_ur_code))
            } else {
                setLanguageAndFont(getString(R.string.lang_en_code))
            }
        }
        // Swallow drag gestures so the switch only toggles on a tap
        switchLanguageButton.setOnTouchListener { _, event -> event.actionMasked == MotionEvent.ACTION_MOVE }
    }

    /**
     * Only the locale is changed here; the font scale is picked in BaseActivity.attachBaseContext
     * from the default locale whenever a context is attached.
     */
    private fun setLanguageAndFont(language: String) {
        setLanguage(Locale(language))
    }

    private fun manageFabMenu() {
        // The same button opens or closes the submenu depending on fabExpanded.
        findViewById<FloatingActionButton>(R.id.fabSetting).setOnClickListener {
            if (fabExpanded) closeSubMenusFab() else openSubMenusFab()
        }

        // The About button and its card below do the same thing, and both collapse the submenu so
        // the screen is enabled again when the user returns.
        findViewById<FloatingActionButton>(R.id.fabAbout).setOnClickListener {
            val intent = Intent(this@MainMenuActivity, AboutActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            closeSubMenusFab()
        }

        findViewById<CardView>(R.id.fabAboutCard).setOnClickListener {
            val intent = Intent(this@MainMenuActivity, AboutActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            closeSubMenusFab()
        }

        // A new ContactActionsManager is created on each tap to open the contact page in a
        // browser, after which the submenu is collapsed.
        findViewById<FloatingActionButton>(R.id.fabContact).setOnClickListener {
            val contactActionsManager = ContactActionsManager(this@MainMenuActivity)
            contactActionsManager.openInBrowser("https://contact-form.example/feedback")
            closeSubMenusFab()
        }

        findViewById<CardView>(R.id.fabContactCard).setOnClickListener {
            val contactActionsManager = ContactActionsManager(this@MainMenuActivity)
            contactActionsManager.openInBrowser("https://contact-form.example/feedback")
            closeSubMenusFab()
        }

        // Starts collapsed, so the submenu is hidden and the screen is enabled on first display.
        closeSubMenusFab()
    }

    /**
     * True only while the submenu is open; openSubMenusFab sets it and closeSubMenusFab clears it.
     */
    private var fabExpanded = false

    private fun closeSubMenusFab() {
        findViewById<LinearLayout>(R.id.layoutFabContact).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.layoutFabAbout).visibility = View.INVISIBLE
        findViewById<FloatingActionButton>(R.id.fabSetting).setImageResource(R.drawable.ic_settings)
        fabExpanded = false

        // Restores full opacity and re-enables every view under root that openSubMenusFab
        // disabled.
        findViewById<ConstraintLayout>(R.id.root).alpha = 1.0f

        val root: ViewGroup = findViewById(R.id.root)
        enableDisableView(root, true)
    }

    private fun openSubMenusFab() {
        findViewById<LinearLayout>(R.id.layoutFabContact).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutFabAbout).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.fabSetting).setImageResource(R.drawable.ic_baseline_close_24)
        fabExpanded = true

        // Leaves the screen behind the submenu almost transparent, while disabling every view
        // under root stops taps reaching the cards and the language switch.
        findViewById<ConstraintLayout>(R.id.root).alpha = 0.1f

        val root: ViewGroup = findViewById(R.id.root)
        enableDisableView(root, false)
    }

    /**
     * Walks the tree depth first, setting the flag on the view itself and then on every
     * descendant, and a plain View ends the recursion. For example, a root with two cards of three
     * children each sets nine views.
     */
    private fun enableDisableView(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (idx in 0 until view.childCount) {
                enableDisableView(view.getChildAt(idx), enabled)
            }
        }
    }

    /**
     * Cancelable is off, so only the OK button closes it; id 0 keys this dialog's don't-show-again
     * option, which starts checked.
     */
    private fun showInfoDialog() {
        LovelyInfoDialog(this)
            .setTopColorRes(R.color.appInfoDialog)
            .setCancelable(false)
            .setIcon(R.drawable.ic_info_dialog)
            .setTitle(getString(R.string.welcome))
            .setConfirmButtonText(R.string.ok_button)
            .setMessage(R.string.welcomeMessage)
            .setNotShowAgainOptionEnabled(0)
            .setNotShowAgainOptionChecked(true)
            .show()
    }

    /**
     * Uses id 1 so its don't-show-again choice is kept apart from the welcome dialog's; the box
     * starts unchecked, so the notice keeps appearing unless the user ticks it.
     */
    private fun showUrduUnderDevelopment() {
        LovelyInfoDialog(this)
            .setTopColorRes(R.color.warningDialog)
            .setCancelable(false)
            .setIcon(R.drawable.ic_warning)
            .setTitle(getString(R.string.urdu_note))
            .setConfirmButtonText(R.string.ok_button)
            .setMessage(R.string.urdu_under_dev)
            .setNotShowAgainOptionEnabled(1)
            .setNotShowAgainOptionChecked(false)
            .show()
    }
}
