/*
 * Shows the About menu: one card each for app info, feedback, service inclusion, privacy policy
 * and terms, plus a back button that finishes the screen. onCreate sets the layout and then wires
 * each card. Every card reuses a shared menu-item layout, and its menu_item_title text is filled
 * in per card. The two policy cards open PoliciesActivity with a policyType and a header string,
 * the info card opens AppInfoActivity, and the feedback and inclusion cards pass a form address to
 * the shared ContactActionsManager.
 */
package com.sybenex.humqadam.activities.about_us

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.ContactActionsManager

class AboutActivity : BaseActivity() {

    /**
     * Created with this activity as its argument and shared by the feedback and inclusion click
     * handlers.
     */
    val contactActionsManager: ContactActionsManager = ContactActionsManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the manage calls below, since each one looks up its views
        // with findViewById.
        setContentView(R.layout.activity_about)
        manageBackAction()
        manageInfoView()
        manageFeedbackView()
        manageInclusionView()
        managePrivacyPolicyView()
        manageTermsView()
    }

    private fun manageBackAction() {
        val backBtn = findViewById<ImageButton>(R.id.back_button)
        backBtn.setOnClickListener {
            finish()
        }
    }

    private fun managePrivacyPolicyView() {
        val privacy_policy_view =  findViewById<CardView>(R.id.privacy_policy)
        privacy_policy_view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.privacy_policy)
        privacy_policy_view.setOnClickListener {
            val intent = Intent(this, PoliciesActivity::class.java)
            // PoliciesActivity loads the privacy page only for the exact value "Privacy"; any
            // other value gets the terms page.
            intent.putExtra("policyType", "Privacy")
            intent.putExtra("screenHeader", getString(R.string.privacy_policy))
            // If a PoliciesActivity already exists in this task, it is moved to the front instead
            // of a second instance being started.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    private fun manageTermsView() {
        val terms_view =  findViewById<CardView>(R.id.terms)
        terms_view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.terms)
        terms_view.setOnClickListener {
            val intent = Intent(this, PoliciesActivity::class.java)
            intent.putExtra("policyType", "Terms")
            intent.putExtra("screenHeader", getString(R.string.terms))
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    private fun manageFeedbackView() {
        val feedback_view =  findViewById<CardView>(R.id.feedback)
        feedback_view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.feedback)
        feedback_view.setOnClickListener {
            contactActionsManager.openInBrowser("https://forms.example/feedback")
        }
    }

    private fun manageInclusionView() {
        val inclusion_view =  findViewById<CardView>(R.id.inclusion)
        inclusion_view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.service_inclusion)
        inclusion_view.setOnClickListener {
            contactActionsManager.openInBrowser("https://forms.example/service-inclusion")
        }
    }

    private fun manageInfoView() {
        val info_view = findViewById<CardView>(R.id.info)
        info_view.findViewById<TextView>(R.id.menu_item_title).setText(R.string.app_info)
        info_view.setOnClickListener {
            val intent = Intent(this, AppInfoActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }
}
