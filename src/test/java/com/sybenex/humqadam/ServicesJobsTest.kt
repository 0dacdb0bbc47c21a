/*
 * Tests the emergency-services lists, the service-provider lists and the contact-details screen,
 * partly through the UI and partly through ServiceProvidersManager and ContactActionsManager
 * directly. Two helpers reach a list the way a user would. emergencyList goes main menu, emergency
 * services, a category card, district spinner position 2, then next; providers goes from the
 * referral menu to a district button. Action tests register handler apps with AppStart.installApp
 * before clicking and then read the next started activity. Where no handler is registered, they
 * expect an unavailable dialog and no started activity. switchLanguage must come before building
 * any list that should read the Urdu files.
 */
package com.sybenex.humqadam

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.humqadam.activities.MainMenuActivity
import com.sybenex.humqadam.activities.emergency_services.EmergencyServicesActivity
import com.sybenex.humqadam.activities.emergency_services.EmergencyServicesListActivity
import com.sybenex.humqadam.activities.emergency_services.EmergencyServicesSearchActivity
import com.sybenex.humqadam.activities.referral_directory.ContactDetailsActivity
import com.sybenex.humqadam.activities.referral_directory.ReferralDirectoryMenuActivity
import com.sybenex.humqadam.activities.referral_directory.ServiceProvidersListActivity
import com.sybenex.humqadam.activities.referral_directory.ServiceProvidersMenuActivity
import com.sybenex.humqadam.adapters.EmergencyServicesListAdapter
import com.sybenex.humqadam.models.ContactActionsManager
import com.sybenex.humqadam.models.ContactDetails
import com.sybenex.humqadam.models.ServiceProvidersManager
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.EmergencyServices
import com.sybenex.humqadam.view_holders.EmergencyServicesViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 6, 8 and 10: emergency services, service providers, contact details.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest {
    /**
     * Used to load the Quetta file and to build the contact-details intents.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The card is a category button id such as R.id.police_services. District position 2 leads to
     * Karachi, as the first test confirms through the subtitle.
     */
    private fun emergencyList(card: Int): EmergencyServicesListActivity {
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        val emergency = AppStart.tap<EmergencyServicesActivity>(menu, R.id.emergency_services)
        val search = AppStart.tap<EmergencyServicesSearchActivity>(emergency, card)
        AppStart.select(search, R.id.district_options_spinner, 2)
        return AppStart.tap(search, R.id.next)
    }

    /**
     * The district argument is a button id on the providers menu, for example R.id.lahoreView.
     */
    private fun providers(district: Int): ServiceProvidersListActivity {
        val menu = Robolectric.buildActivity(ReferralDirectoryMenuActivity::class.java).setup().get()
        return AppStart.tap(AppStart.tap<ServiceProvidersMenuActivity>(menu, R.id.service_providers), district)
    }

    @Test
    fun emergencyListShowsTheDistrictsPoliceAndItsActions() {
        val list = emergencyList(R.id.police_services)
        assertEquals("Karachi", list.findViewById<TextView>(R.id.subScreenTitle).text.toString())
        val rows = AppStart.rows(list)
        assertEquals(listOf("City Police Station Karachi", "1 Sample Road, Karachi", "021-000-0001"),
            AppStart.visibleTexts(rows[0]).take(3))
        // The second station has no address: no map button.
        assertEquals(View.INVISIBLE, rows[1].findViewById<View>(R.id.view_on_map).visibility)
        // Its holder, bound again to it and then to the first row, shows that row's address and map.
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Binding row 1, then row 0, checks that binding resets visibility in both directions: an
        // address-less row must not leave the address and map button hidden once its holder shows
        // a row that has them.
        val holder = recycler.findViewHolderForAdapterPosition(1) as EmergencyServicesViewHolder
        (recycler.adapter as EmergencyServicesListAdapter).bindViewHolder(holder, 1)
        (recycler.adapter as EmergencyServicesListAdapter).bindViewHolder(holder, 0)
        // Both views must be shown again after rebinding to the first row.
        assertTrue(holder.address.isShown && holder.itemView.findViewById<View>(R.id.view_on_map).isShown)
        (recycler.adapter as EmergencyServicesListAdapter).bindViewHolder(holder, 1)

        // The geo handler is registered with the Maps package name. The map click then shows a
        // prompt, and only the positive answer starts the activity.
        AppStart.installApp(Intent.ACTION_VIEW, "geo", "com.google.android.apps.maps")
        rows[0].findViewById<View>(R.id.view_on_map).performClick()
        assertTrue(AppStart.dialogTexts().contains(list.getString(R.string.google_maps_prompt)))
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)
        // The address is percent-encoded into the geo query: "1 Sample Road, Karachi" gives spaces
        // as %20 and the comma as %2C.
        assertEquals("geo:0,0?q=1%20Sample%20Road%2C%20Karachi", shadowOf(list).nextStartedActivity.dataString)
        AppStart.installApp(Intent.ACTION_DIAL, "tel")
        rows[1].findViewById<View>(R.id.call_contact).performClick()
        // With a dialer present the call starts without a prompt, and the dashes are dropped:
        // tel:0210000002.
        assertEquals("tel:0210000002", shadowOf(list).nextStartedActivity.dataString)

        val details = AppStart.tapRow<ContactDetailsActivity>(list, "Women Police Station Karachi")
        // The details screen takes the list's category name as its title and hides the empty
        // address row.
        assertEquals(list.getString(R.string.police_services), details.findViewById<TextView>(R.id.screenTitle).text.toString())
        assertEquals(View.GONE, details.findViewById<View>(R.id.address_1_view).visibility)
    }

    @Test
    fun emergencyListsTakeTheirCategoryAndFilterByNameAddressOrPhone() {
        val manager = ServiceProvidersManager(District.Quetta, context).also { it.loadServiceProvidersFromFile() }
        // Asking for the Medical category returns both Quetta medical entries, with the hospital
        // first.
        assertEquals(listOf("District Hospital Quetta", "Basic Health Unit Quetta"), manager.getEmergencyServices(EmergencyServices.Medical).map { it.name })
        // "1 sample" matches an address regardless of case and "0002" matches a phone. Only Police
        // entries are searched.
        assertEquals(listOf("City Police Station Quetta"), manager.getSearchedResultsForEmergencyServices("1 sample", EmergencyServices.Police).map { it.name })
        assertEquals(listOf("Women Police Station Quetta"), manager.getSearchedResultsForEmergencyServices("0002", EmergencyServices.Police).map { it.name })

        val list = emergencyList(R.id.medical_services)
        AppStart.type(list, "basic")
        // Typing filters the medical list by name.
        assertEquals(listOf("Basic Health Unit Karachi"), AppStart.rows(list).map { AppStart.visibleTexts(it)[0] })
        // No phone: the phone reads unavailable and the call button is hidden.
        assertEquals(View.INVISIBLE, AppStart.rows(list)[0].findViewById<View>(R.id.call_contact).visibility)
        AppStart.type(list, "")
        // Clearing the query restores both medical rows.
        assertEquals(2, AppStart.rows(list).size)
    }

    @Test
    fun serviceProvidersSortAndSearchAndOpenContactDetails() {
        val list = providers(R.id.lahoreView)
        // The default order groups providers under category headers.
        assertEquals(listOf("Police Services", "City Police Station Lahore", "Women Police Station Lahore"), AppStart.rowTexts(list).take(3))
        AppStart.select(list, R.id.sort_options_spinner, 1)
        // Position 1 sorts by name under letter headers, so a letter header is followed by every
        // name that starts with it.
        assertEquals(listOf("B", "Basic Health Unit Lahore", "Bar Association Help Desk Lahore", "C"), AppStart.rowTexts(list).take(4))
        AppStart.select(list, R.id.sort_options_spinner, 2)
        // Position 2 groups the providers under their type.
        assertEquals(listOf("Health unit", "Basic Health Unit Lahore", "Hospital"), AppStart.rowTexts(list).take(3))
        // A restored spinner may report its selection with no item view.
        val sort = list.findViewById<Spinner>(R.id.sort_options_spinner)
        sort.onItemSelectedListener!!.onItemSelected(sort, null, 2, 2)
        // Replaying the selection with a null view must keep the type grouping.
        assertEquals("Health unit", AppStart.rowTexts(list)[0])

        AppStart.type(list, "women")
        assertEquals(listOf("Women Police Station Lahore"), AppStart.rowTexts(list))
        // The default option searches names, and the sort card is hidden while a query is active.
        assertEquals(View.GONE, list.findViewById<View>(R.id.sort_card).visibility)
        AppStart.select(list, R.id.search_options_spinner, 1)
        AppStart.type(list, "free legal")
        // Option 1 searches another field, so "free legal", which is not in the committee's name,
        // still finds it.
        assertEquals(listOf("District Legal Aid Committee Lahore"), AppStart.rowTexts(list))
        AppStart.type(list, "")
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.sort_card).visibility)
        // Clearing brings back the sort card and the type grouping chosen before the search.
        assertEquals("Health unit", AppStart.rowTexts(list)[0])

        val details = AppStart.tapRow<ContactDetailsActivity>(list, "District Legal Aid Committee Lahore")
        val texts = AppStart.visibleTexts(details.window.decorView)
        assertTrue(texts.containsAll(listOf("District Legal Aid Committee Lahore", "Legal aid", "042-000-0007", "help.lahore@legal-aid.example", "6 Sample Road, Lahore", "https://legal-aid.example/lahore")))
        // The party row stays hidden on a provider's details.
        assertEquals(View.GONE, details.findViewById<View>(R.id.party_view).visibility)
    }

    @Test
    fun contactDetailsActionsReachTheirAppOrSayItIsUnavailable() {
        // The details are passed under the CONTACT_DETAILS key, each with one phone, one email,
        // one address and a website.
        val intent = Intent(context, ContactDetailsActivity::class.java).putExtra("CONTACT_DETAILS",
            ContactDetails("Sample", arrayOf("+92 (42) 000-0001"), arrayOf("a@b.example"), arrayOf("1 Sample Road"), "", "https://legal-aid.example"))
        val details = Robolectric.buildActivity(ContactDetailsActivity::class.java, intent).setup().get()
        // Each triple holds a button, the message shown when no app handles its action, and the
        // URI it should start once an app does.
        val actions = listOf(
            Triple(R.id.phone_number_1_call, R.string.call_app_unavailable, "tel:+92420000001"),
            Triple(R.id.phone_number_1_message, R.string.message_app_unavailable, "sms:+92420000001"),
            Triple(R.id.email_1_mail, R.string.email_app_unavailable, "mailto:a@b.example"),
            Triple(R.id.address_1_navigate, R.string.google_maps_unavailable, "geo:0,0?q=1%20Sample%20Road"),
            Triple(R.id.open_in_browser, R.string.browser_unavailable, "https://legal-aid.example"))
        // Nothing is installed yet, so every click must show its unavailable message and start no
        // activity.
        for ((button, unavailable, _) in actions) {
            details.findViewById<View>(button).performClick()
            assertTrue(AppStart.dialogTexts().contains(details.getString(unavailable)))
            assertNull(shadowOf(details).nextStartedActivity)
        }
        AppStart.installApp(Intent.ACTION_DIAL, "tel")
        AppStart.installApp(Intent.ACTION_VIEW, "sms")
        AppStart.installApp(Intent.ACTION_SENDTO, "mailto")
        AppStart.installApp(Intent.ACTION_VIEW, "geo", "com.google.android.apps.maps")
        AppStart.installApp(Intent.ACTION_VIEW, "https")
        // With every handler registered, each button must start exactly its expected URI.
        for ((button, _, uri) in actions) {
            details.findViewById<View>(button).performClick()
            // Maps and the browser ask first.
            if (uri.startsWith("geo") || uri.startsWith("https")) AppStart.answer(AlertDialog.BUTTON_POSITIVE)
            assertEquals(uri, shadowOf(details).nextStartedActivity.dataString)
        }
    }

    @Test
    fun contactDetailsHideEmptyRowsWithTheirSeparators() {
        // Only a name and a representative gender are given, so every other row, with its
        // separator, must be hidden while gender shows.
        val intent = Intent(context, ContactDetailsActivity::class.java).putExtra("CONTACT_DETAILS", ContactDetails("Sample"))
            .putExtra("contact_details_representative_gender", "Female")
        val details = Robolectric.buildActivity(ContactDetailsActivity::class.java, intent).setup().get()
        val hidden = listOf(R.id.contact_description_view, R.id.type_view, R.id.separator_for_type, R.id.party_view,
            R.id.separator_for_party, R.id.phone_number_1_view, R.id.separator_for_mail, R.id.email_1_view,
            R.id.separator_for_address, R.id.address_1_view, R.id.separator_for_website, R.id.website_view)
        hidden.forEach { assertEquals(View.GONE, details.findViewById<View>(it).visibility) }
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.gender_view).visibility)
        // parseContact drops spaces, brackets and dashes but keeps the leading plus.
        assertEquals("+923001234567", ContactActionsManager(details).parseContact("+92 (300) 123-4567"))
    }

    @Test
    fun urduListsReadTheUrduFiles() {
        // Switching first makes both lists built below read the Urdu files.
        AppStart.switchLanguage()
        val police = emergencyList(R.id.police_services)
        assertEquals("سٹی پولیس اسٹیشن کراچی", AppStart.visibleTexts(AppStart.rows(police)[0])[0])
        val list = providers(R.id.jaffarabadView)
        assertEquals(listOf("پولیس خدمات", "سٹی پولیس اسٹیشن جعفرآباد"), AppStart.rowTexts(list).take(2))
        // Urdu lists are laid out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, list.findViewById<View>(R.id.recyclerView).layoutDirection)
    }
}
