/*
 * Drives the referral directory's representative and helpline screens under Robolectric, and also
 * checks RepresentativesManager and HelplinesManager directly. The UI tests start from a fresh
 * ReferralDirectoryMenuActivity and move through taps with the AppStart helpers. After each sort,
 * search or clear they compare the visible row texts, and those texts include the header rows. The
 * manager tests load the sample file for a territory and province, then inspect the rows by
 * ContentType. Within each test, the checks on English text run before AppStart.switchLanguage.
 */
package com.sybenex.humqadam

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.sybenex.humqadam.activities.referral_directory.ContactDetailsActivity
import com.sybenex.humqadam.activities.referral_directory.GovernmentRepresentativeActivity
import com.sybenex.humqadam.activities.referral_directory.HelplinesListActivity
import com.sybenex.humqadam.activities.referral_directory.ProvincialHelplinesActivity
import com.sybenex.humqadam.activities.referral_directory.ReferralDirectoryMenuActivity
import com.sybenex.humqadam.activities.referral_directory.RepresentativeListActivity
import com.sybenex.humqadam.models.HelplinesManager
import com.sybenex.humqadam.models.RepresentativesManager
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Jobs 7 and 9: government representatives and helplines.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralJobsTest {
    /**
     * Used by the manager tests to load their files and to read the option labels that
     * getSearchedResults matches against.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new menu activity through its full lifecycle, so no test starts from a
     * screen that another tap has left behind.
     */
    private fun referralMenu() = Robolectric.buildActivity(ReferralDirectoryMenuActivity::class.java).setup().get()

    @Test
    fun representativesOfAProvinceSortSearchAndOpenTheirDetails() {
        val provinces = AppStart.tap<GovernmentRepresentativeActivity>(referralMenu(), R.id.government_representative)
        val list = AppStart.tap<RepresentativeListActivity>(provinces, R.id.sindh)
        // The default order puts names under letter headers: the first row is the letter and the
        // second is the first name, with a bracketed seat or constituency after it.
        assertEquals(listOf("M", "Model Member Farah (Reserved seats)"), AppStart.rowTexts(list).take(2))
        // Position 4 is the constituency sort: the headers become constituency codes and each row
        // under them shows only the name.
        AppStart.select(list, R.id.sort_options_spinner, 4)
        // Under its constituency header a row shows the bare name.
        assertEquals(listOf("PS-001 (sample)", "Sample Member Amina"), AppStart.rowTexts(list).take(2))
        // A restored spinner may report its selection with no item view.
        val sort = list.findViewById<Spinner>(R.id.sort_options_spinner)
        sort.onItemSelectedListener!!.onItemSelected(sort, null, 4, 4)
        // Replaying the selection must keep the constituency order rather than fall back to the
        // default name order.
        assertEquals("PS-001 (sample)", AppStart.rowTexts(list)[0])

        // Position 3 is party, following the order of search_options_representative that the
        // manager test checks: name, gender, seat type, party, constituency.
        AppStart.select(list, R.id.search_options_spinner, 3)
        AppStart.type(list, "party b")
        // Search results come as a flat list with no headers, and each name carries its seat or
        // constituency in brackets.
        assertEquals(listOf("Model Member Farah (Reserved seats)", "Sample Member Bilal (PS-002 (sample))"), AppStart.rowTexts(list))
        // The sort control is expected to be hidden while a query is active.
        assertEquals(View.GONE, list.findViewById<View>(R.id.sort_by).visibility)
        AppStart.type(list, "")
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.sort_by).visibility)
        // Clearing the query restores the constituency order chosen before the search, not the
        // default order.
        assertEquals("PS-001 (sample)", AppStart.rowTexts(list)[0])

        val details = AppStart.tapRow<ContactDetailsActivity>(list, "Sample Member Bilal")
        val texts = AppStart.visibleTexts(details.window.decorView)
        // The details screen puts the constituency on a second line under the name and joins the
        // roles with a semicolon.
        assertTrue(texts.containsAll(listOf("Sample Member Bilal\n(PS-002 (sample))", "Male", "Party B (General)",
            "Member, Provincial Assembly of Sindh; Standing Committee on Law and Justice")))
    }

    @Test
    fun representativesFileFollowsTerritoryProvinceAndLanguage() {
        // Loads the file for the given territory and province and returns the first constituency
        // header. Its prefix (NA, PB, PK, PP) shows which file was read.
        fun first(manager: RepresentativesManager) =
            manager.also { it.loadRepresentativesFromFile(context) }.getSortedListWrtConstituencyWithHeaders()[0].header
        assertEquals("NA-001 (sample)", first(RepresentativesManager(TerritoryType.National)))
        assertEquals("PB-001 (sample)", first(RepresentativesManager(TerritoryType.Provincial, Province.Balochistan)))
        assertEquals("PK-001 (sample)", first(RepresentativesManager(TerritoryType.Provincial, Province.KhyberPakhtunkhwa)))
        AppStart.switchLanguage()
        // The same lookup after the language switch gives the Urdu sample header, so the file
        // chosen also depends on the current language.
        assertEquals("PP-001 (نمونہ)", first(RepresentativesManager(TerritoryType.Provincial, Province.Punjab)))
    }

    @Test
    fun representativesListsGroupUnderTheirHeadersAndSearchByTheChosenOption() {
        val manager = RepresentativesManager(TerritoryType.Provincial, Province.Punjab).also { it.loadRepresentativesFromFile(context) }
        val byGender = manager.getSortedListWrtGenderWithHeaders()
        assertEquals(listOf("Female", "Male"), byGender.filter { it.type == ContentType.Header }.map { it.header })
        assertEquals(listOf("General", "Reserved for women"),
            manager.getSortedListWrtSeatTypeWithHeaders().filter { it.type == ContentType.Header }.map { it.header })
        // In constituency order, every row below a header has type RepNameSpecial.
        assertTrue(manager.getSortedListWrtConstituencyWithHeaders().filter { it.type != ContentType.Header }
            .all { it.type == ContentType.RepNameSpecial })
        // The key order must match the string array checked next, so that each label lines up with
        // its spinner position.
        val searches = mapOf(R.string.rep_name to "sample", R.string.rep_gender to "female",
            R.string.rep_seat_type to "reserved", R.string.rep_party to "party a", R.string.rep_constituency to "PP-002")
        assertEquals(searches.keys.map { context.getString(it) },
            context.resources.getStringArray(R.array.search_options_representative).toList())
        // Expected hits in the Punjab sample, in key order: name "sample" 2, gender "female" 2,
        // seat "reserved" 1, party "party a" 2, constituency "PP-002" 1. The lower-case queries
        // still match the capitalised data.
        assertEquals(listOf(2, 2, 1, 2, 1),
            searches.map { (option, query) -> manager.getSearchedResults(query, context.getString(option), context).size })
        // An option label the manager does not know yields an empty list.
        assertTrue(manager.getSearchedResults("sample", "no such option", context).isEmpty())
    }

    @Test
    fun helplinesNationalAndProvincialSortSearchAndOpenTheirDetails() {
        val menu = referralMenu()
        val national = AppStart.tap<HelplinesListActivity>(menu, R.id.national_helplines)
        // The national list opens in its default grouping, which starts with the Emergency header.
        assertEquals(listOf("Emergency", "Police Emergency National"), AppStart.rowTexts(national).take(2))
        val provincial = AppStart.tap<HelplinesListActivity>(AppStart.tap<ProvincialHelplinesActivity>(menu, R.id.provincial_helplines), R.id.khyber_pakhtunkhwa)
        // Provincial lines reuse HelplinesListActivity, and the chosen province's name becomes the
        // subtitle.
        assertEquals("Khyber Pakhtunkhwa", provincial.findViewById<TextView>(R.id.subScreenTitle).text.toString())
        // Position 1 groups the lines under first letters and position 2 under helpline type.
        AppStart.select(provincial, R.id.sort_options_spinner, 1)
        assertEquals(listOf("C", "Child Protection Line Khyber Pakhtunkhwa"), AppStart.rowTexts(provincial).take(2))
        AppStart.select(provincial, R.id.sort_options_spinner, 2)
        assertEquals(listOf("Emergency", "Police Emergency Khyber Pakhtunkhwa"), AppStart.rowTexts(provincial).take(2))

        AppStart.select(provincial, R.id.search_options_spinner, 1)
        // Search option 1 matches services, so "shelter" finds a line whose name lacks it, as the
        // description checked below shows.
        AppStart.type(provincial, "shelter")
        assertEquals(listOf("Women's Helpline Khyber Pakhtunkhwa"), AppStart.rowTexts(provincial))
        val details = AppStart.tapRow<ContactDetailsActivity>(provincial, "Women's Helpline")
        assertTrue(AppStart.visibleTexts(details.window.decorView).containsAll(listOf("Protection",
            "Sample line for women facing violence: advice, shelter and referral")))
    }

    @Test
    fun helplinesListsGroupAndSearchByNameOrServices() {
        val manager = HelplinesManager(TerritoryType.Provincial, Province.Sindh).also { it.loadHelplinesFromFile(context) }
        assertEquals(listOf("Emergency", "Women and Children", "Legal Advice"),
            manager.getDefaultList().filter { it.type == ContentType.Header }.map { it.header })
        assertEquals(listOf("Emergency", "Legal", "Protection"),
            manager.getSortedListWrtTypeWithHeaders().filter { it.type == ContentType.Header }.map { it.header })
        assertEquals(listOf("Rescue Service Sindh"), manager.getSearchedResults("rescue", context.getString(R.string.search_line_name), context).map { it.data!!.name })
        assertEquals(listOf("Child Protection Line Sindh"), manager.getSearchedResults("abuse", context.getString(R.string.search_line_services), context).map { it.data!!.name })

        AppStart.switchLanguage()
        val urdu = HelplinesManager(TerritoryType.National).also { it.loadHelplinesFromFile(context) }
        // After the switch, a new manager's first header is the Urdu one.
        assertEquals("ہنگامی", urdu.getDefaultList()[0].header)
    }
}
