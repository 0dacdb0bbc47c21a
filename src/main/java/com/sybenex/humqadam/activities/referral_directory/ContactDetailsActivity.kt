/*
 * Fills a contact details screen from the launching intent: header titles, name, description,
 * type, party, gender and several extras come straight from the intent, while phone numbers,
 * emails, addresses and website come from a serialized ContactDetails object. onCreate runs the
 * setup steps in a fixed order, because manageEntityName assigns contactDetails and
 * manageEntityContacts creates contactActionsManager, and every step after them reads one or both.
 * Each field or list slot is either filled or, when empty, its row and often a separator are set
 * to GONE. Taps on filled rows are handed to ContactActionsManager to call, message, mail,
 * navigate or open a browser. Under an Urdu locale the whole view tree is then switched to
 * right-to-left.
 */
package com.sybenex.humqadam.activities.referral_directory

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.ContactActionsManager
import com.sybenex.humqadam.models.ContactDetails
import java.util.Locale

class ContactDetailsActivity : BaseActivity() {
    /**
     * Assigned only in manageEntityName; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactDetails: ContactDetails
    /**
     * Created in manageEntityContacts and reused by the mail, address and website click handlers,
     * so those steps must run after it.
     */
    private lateinit var contactActionsManager: ContactActionsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_details)

        manageBackAction()
        updateHeader()
        // Must stay ahead of the contacts, mails, addresses and website steps, since those read
        // contactDetails, which is assigned here.
        manageEntityName()
        manageEntityDescription()
        manageEntityType()
        manageEntityParty()
        manageEntityGender()
        // Creates contactActionsManager; the three steps after it attach listeners that use it.
        manageEntityContacts()
        manageEntityMails()
        manageEntityAddresses()
        manageWebsiteAddresses()

        // Runs after every row is filled or hidden, so the direction change reaches the final
        // tree, GONE rows included.
        val currentLanguage = Locale.getDefault().language
        if (currentLanguage == getString(R.string.lang_ur_code)) {
            val rootView = findViewById<View>(R.id.super_root)
            updateTextDirection(rootView)
        }
    }

    /**
     * Walks the tree depth-first and sets both layout and text direction on every view, since a
     * parent's direction setting is not relied on to reach each child.
     */
    private fun updateTextDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        view.textDirection = View.TEXT_DIRECTION_RTL
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                updateTextDirection(child)
            }
        }
    }

    private fun manageBackAction() {
        val backButton: ImageButton = findViewById(R.id.back_button)
        backButton.setOnClickListener {
            finish()
        }
    }

    /**
     * A missing extra gives null, which the TextView shows as empty text.
     */
    private fun updateHeader() {
        val directoryName: TextView = findViewById(R.id.screenTitle)
        val directoryNameIntentData = intent.getStringExtra("refDirectoryName")
        var subDirectoryName: TextView = findViewById(R.id.subScreenTitle)
        var subDirectoryIntentData = intent.getStringExtra("subDirectoryName")
        directoryName.text = directoryNameIntentData
        subDirectoryName.text = subDirectoryIntentData
    }

    private fun manageEntityName() {
        // The intent must carry a ContactDetails under this key; without it the non-null cast
        // throws and the screen cannot open.
        contactDetails = intent.getSerializableExtra("CONTACT_DETAILS") as ContactDetails
        val refDirectoryName = intent.getStringExtra("refDirectoryName")
        // In the government representative directory the title line shows the affiliation extra
        // instead of the contact's own name.
        if (refDirectoryName == getString(R.string.government_representative)) {
            val contactName: TextView = findViewById(R.id.contactName)
            val representativeAffiliation = intent.getStringExtra("contact_details_representative_affiliation")
            contactName.text = representativeAffiliation
        } else {
            val contactName: TextView = findViewById(R.id.contactName)
            contactName.text = contactDetails.name
        }

    }

    private fun manageEntityDescription() {
        val contactDescription: TextView = findViewById(R.id.contactDescription)
        val contactDescriptionIntentData = intent.getStringExtra("contact_details_description")
        // A null, empty or whitespace-only description hides the whole description card.
        if (contactDescriptionIntentData.isNullOrBlank()) {
            val contactDescriptionView: CardView = findViewById(R.id.contact_description_view)
            contactDescriptionView.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.contactDescription).setLinkTextColor(ContextCompat.getColor(this, R.color.link_color))
            contactDescription.text = contactDescriptionIntentData
        }
    }

    private fun manageEntityType() {
        val contactType: TextView = findViewById(R.id.contactType)
        val contactTypeIntentData = intent.getStringExtra("contact_details_type")
        // The type row and its separator are hidden together so no stray divider is left.
        if (contactTypeIntentData.isNullOrBlank()) {
            val contactTypeView: LinearLayout = findViewById(R.id.type_view)
            contactTypeView.visibility = View.GONE
            val contactTypeViewSeparator: LinearLayout = findViewById(R.id.separator_for_type)
            contactTypeViewSeparator.visibility = View.GONE
        } else {
            contactType.text = contactTypeIntentData
        }
    }

    private fun manageEntityParty() {
        val contactParty: TextView = findViewById(R.id.contactParty)
        val contactPartyIntentData = intent.getStringExtra("contact_details_representative_party")
        val contactParliamentTypeIntentData = intent.getStringExtra("contact_details_representative_seat_type")
        // Built before the check; with party "A" and seat type "B" the row reads "A (B)".
        val contactPartyData = "$contactPartyIntentData ($contactParliamentTypeIntentData)"

        // The row is hidden without a seat type, or without a party, which the template would
        // print as "null".
        if (contactParliamentTypeIntentData.isNullOrBlank() || contactPartyIntentData == null) {
            val contactPartyView: LinearLayout = findViewById(R.id.party_view)
            contactPartyView.visibility = View.GONE
            val contactPartyViewSeparator: LinearLayout = findViewById(R.id.separator_for_party)
            contactPartyViewSeparator.visibility = View.GONE
        } else {
            contactParty.text = contactPartyData
        }
    }

    private fun manageEntityGender() {
        val contactGender: TextView = findViewById(R.id.contactGender)
        val contactGenderIntentData = intent.getStringExtra("contact_details_representative_gender")
        // Gender row and its separator follow the same hide-when-blank rule as type.
        if (contactGenderIntentData.isNullOrBlank()) {
            val contactGenderView: LinearLayout = findViewById(R.id.gender_view)
            contactGenderView.visibility = View.GONE
            val contactGenderViewSeparator: LinearLayout = findViewById(R.id.separator_for_gender)
            contactGenderViewSeparator.visibility = View.GONE
        } else {
            contactGender.text = contactGenderIntentData
        }
    }

    private fun manageEntityContacts() {
        contactActionsManager = ContactActionsManager(this)

        val phoneNumber1: TextView = findViewById(R.id.phone_number_1)
        val phoneNumber2: TextView = findViewById(R.id.phone_number_2)
        val phoneNumber3: TextView = findViewById(R.id.phone_number_3)

        val contacts = contactDetails.contacts

        // Slots are handled from the third down to the first; only the first three numbers are
        // shown, and any further entries are ignored. For a list of two, row 3 is hidden and rows
        // 2 and 1 are filled.
        if (contacts.size < 3) {
            findViewById<LinearLayout>(R.id.phone_number_3_view).visibility = View.GONE
        } else {
            val contact3 = contacts[2]
            phoneNumber3.text = contact3
            // Tapping the number text and the call button both start a call; the message button
            // opens messaging for the same number.
            findViewById<TextView>(R.id.phone_number_3).setOnClickListener {
                contactActionsManager.call(contact3)
            }

            findViewById<ImageButton>(R.id.phone_number_3_call).setOnClickListener {
                contactActionsManager.call(contact3)
            }

            findViewById<ImageButton>(R.id.phone_number_3_message).setOnClickListener {
                contactActionsManager.message(contact3)
            }
        }

        if (contacts.size < 2) {
            findViewById<LinearLayout>(R.id.phone_number_2_view).visibility = View.GONE
        } else {
            val contact2 = contacts[1]
            phoneNumber2.text = contact2
            findViewById<TextView>(R.id.phone_number_2).setOnClickListener {
                contactActionsManager.call(contact2)
            }
            findViewById<ImageButton>(R.id.phone_number_2_call).setOnClickListener {
                contactActionsManager.call(contact2)
            }
            findViewById<ImageButton>(R.id.phone_number_2_message).setOnClickListener {
                contactActionsManager.message(contact2)
            }
        }

        // With no numbers at all, row 1 goes too, along with separator_for_mail.
        if (contacts.size < 1) {
            findViewById<LinearLayout>(R.id.phone_number_1_view).visibility = View.GONE
            val contactSeparatorView: LinearLayout = findViewById(R.id.separator_for_mail)
            contactSeparatorView.visibility = View.GONE

        } else {
            val contact1 = contacts[0]
            phoneNumber1.text = contact1
            findViewById<TextView>(R.id.phone_number_1).setOnClickListener {
                contactActionsManager.call(contact1)
            }

            findViewById<ImageButton>(R.id.phone_number_1_call).setOnClickListener {
                contactActionsManager.call(contact1)
            }

            findViewById<ImageButton>(R.id.phone_number_1_message).setOnClickListener {
                contactActionsManager.message(contact1)
            }
        }
    }

    /**
     * Shows at most two emails, filled from the second down to the first; depends on
     * contactActionsManager already being created.
     */
    private fun manageEntityMails() {
        val email1: TextView = findViewById(R.id.email_1)
        val email2: TextView = findViewById(R.id.email_2)

        val emails = contactDetails.emails

        if (emails.size < 2) {
            findViewById<LinearLayout>(R.id.email_2_view).visibility = View.GONE
        } else {
            val mail2 = emails[1]
            email2.text = mail2
            findViewById<TextView>(R.id.email_2).setOnClickListener {
                contactActionsManager.mail(mail2)
            }

            findViewById<ImageButton>(R.id.email_2_mail).setOnClickListener {
                contactActionsManager.mail(mail2)
            }
        }

        // With no emails, row 1 and separator_for_address are both hidden.
        if (emails.size < 1) {
            findViewById<LinearLayout>(R.id.email_1_view).visibility = View.GONE
            val mailSeparatorView: LinearLayout = findViewById(R.id.separator_for_address)
            mailSeparatorView.visibility = View.GONE

        } else {
            val mail1 = emails[0]
            email1.text = mail1
            findViewById<TextView>(R.id.email_1).setOnClickListener {
                contactActionsManager.mail(mail1)
            }

            findViewById<ImageButton>(R.id.email_1_mail).setOnClickListener {
                contactActionsManager.mail(mail1)
            }
        }
    }

    /**
     * Shows at most two addresses; the text and the navigate button both hand the address string
     * to navigate.
     */
    private fun manageEntityAddresses() {
        val address1: TextView = findViewById(R.id.address_1)
        val address2: TextView = findViewById(R.id.address_2)

        val addresses = contactDetails.addresses

        if (addresses.size < 2) {
            findViewById<LinearLayout>(R.id.address_2_view).visibility = View.GONE
        } else {
            val address2Data = addresses[1]
            address2.text = address2Data
            findViewById<TextView>(R.id.address_2).setOnClickListener {
                contactActionsManager.navigate(address2Data)
            }

            findViewById<ImageButton>(R.id.address_2_navigate).setOnClickListener {
                contactActionsManager.navigate(address2Data)
            }
        }

        // An empty address list hides separator_for_website, the same separator the website step
        // hides for a blank website, so it disappears if either is empty.
        if (addresses.size < 1) {
            findViewById<LinearLayout>(R.id.address_1_view).visibility = View.GONE
            val addressSeparatorView: LinearLayout = findViewById(R.id.separator_for_website)
            addressSeparatorView.visibility = View.GONE

        } else {
            val address1Data = addresses[0]
            address1.text = address1Data
            findViewById<TextView>(R.id.address_1).setOnClickListener {
                contactActionsManager.navigate(address1Data)
            }

            findViewById<ImageButton>(R.id.address_1_navigate).setOnClickListener {
                contactActionsManager.navigate(address1Data)
            }
        }
    }

    private fun manageWebsiteAddresses() {
        val websiteAddress : TextView = findViewById(R.id.website_address)
        val websiteAddressData = contactDetails.website

        // The website is read as a non-null string; a whitespace-only value counts as absent and
        // hides the row.
        if (websiteAddressData.isBlank()) {
            findViewById<LinearLayout>(R.id.website_view).visibility = View.GONE
            val addressSeparatorView: LinearLayout = findViewById(R.id.separator_for_website)
            addressSeparatorView.visibility = View.GONE

        } else {
            websiteAddress.text = websiteAddressData
            // The text and the browser button both open the same website string.
            findViewById<TextView>(R.id.website_address).setOnClickListener {
                contactActionsManager.openInBrowser(websiteAddressData)
            }

            findViewById<ImageButton>(R.id.open_in_browser).setOnClickListener {
                contactActionsManager.openInBrowser(websiteAddressData)
            }
        }

    }
}
