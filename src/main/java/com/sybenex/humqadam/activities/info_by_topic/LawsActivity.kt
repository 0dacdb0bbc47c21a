/*
 * Builds the law screen from the intent that the laws list sends. The intent carries two header
 * texts and a serialized Law. The Law supplies the description and six links fields: federal,
 * Punjab, Sindh, KP, Balochistan and ICT. Each updateLinks call pairs a container id, which is
 * hidden when its field is empty, with the id of the TextView inside it that gets the clickable
 * text. Both lateinit fields are set in configureData, so every step after it in onCreate depends
 * on that call coming first.
 */
package com.sybenex.humqadam.activities.info_by_topic

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.ContactActionsManager
import com.sybenex.humqadam.models.Law

/**
 * Shows one law: its description and, under each jurisdiction, the links field it has.
 */
class LawsActivity : BaseActivity() {
    /**
     * Set only in configureData; reading it before that call throws, so updateDescription and
     * updateLinks must come after it.
     */
    private lateinit var law: Law
    /**
     * Used only inside the link spans' onClick, so it is needed only once a link is tapped, long
     * after onCreate.
     */
    private lateinit var contactActionsManager: ContactActionsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_laws)

        manageBackAction()
        updateHeader()
        // Must precede updateDescription and the updateLinks calls below, which read law and,
        // through the spans, contactActionsManager.
        configureData()
        updateDescription()
        updateLinks(R.id.federal_links_view, R.id.federal_links, law.getFederalLinks())
        updateLinks(R.id.punjab_links_view, R.id.punjab_links, law.getPunjabLinks())
        updateLinks(R.id.sindh_links_view, R.id.sindh_links, law.getSindhLinks())
        updateLinks(R.id.kp_links_view, R.id.kp_links, law.getKpLinks())
        updateLinks(R.id.balochistan_links_view, R.id.balochistan_links, law.getBalochistanLinks())
        updateLinks(R.id.ict_links_view, R.id.ict_links, law.getIctLinks())
    }

    private fun manageBackAction() {
        // finish() closes this screen, so the one that started it, the laws list, shows again.
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }
    }

    private fun updateHeader() {
        // LawsListAdapter sends the directory name and the law's name.
        findViewById<TextView>(R.id.screenTitle).text = intent.getStringExtra("refDirectoryName")
        findViewById<TextView>(R.id.subScreenTitle).text = intent.getStringExtra("subDirectoryName")
    }

    private fun configureData() {
        // The "law" extra is required; without it the cast fails.
        law = intent.getSerializableExtra("law") as Law
        contactActionsManager = ContactActionsManager(this)
    }

    private fun updateDescription() {
        findViewById<TextView>(R.id.law_description).text = law.getDescription()
    }

    /**
     * An empty links field hides its jurisdiction. Otherwise every web address in the field asks
     * before leaving the app for the browser.
     */
    private fun updateLinks(viewId: Int, textId: Int, links: String) {
        // Only a zero-length field hides its section; a field holding only spaces stays shown with
        // no links in it.
        if (links.isEmpty()) {
            findViewById<View>(viewId).visibility = View.GONE
            return
        }
        val spannable = SpannableString(links)
        val matcher = Patterns.WEB_URL.matcher(links)
        while (matcher.find()) {
            // Captured per match, so each span opens its own address rather than the last one
            // found.
            val link = matcher.group()
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    contactActionsManager.openInBrowser(link)
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val linksText = findViewById<TextView>(textId)
        linksText.text = spannable
        // Without this movement method the TextView does not pass touches to its ClickableSpans,
        // and the links would not respond.
        linksText.movementMethod = LinkMovementMethod.getInstance()
    }
}
