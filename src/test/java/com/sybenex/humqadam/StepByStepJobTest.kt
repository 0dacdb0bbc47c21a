/*
 * Follows the step-by-step guide from IssuesListActivity through StepByStepGuideLocationActivity
 * to StepsActivity. It checks the spans in each section's text: numbered points, district and
 * category links, phone numbers, web links, and ImageSpan chips on known provider names. The
 * helpers open an issue's steps for Lahore and pick out the text of one section. Span taps go
 * through AppStart.tapSpan, and their results are read from the next started activity or from the
 * dialog texts, so installApp must precede any tap expected to reach an app. IssuesManager is also
 * checked directly for letter headers and case-insensitive search.
 */
package com.sybenex.humqadam

import android.app.AlertDialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.sybenex.humqadam.activities.referral_directory.ServiceProvidersListActivity
import com.sybenex.humqadam.activities.step_by_step.IssuesListActivity
import com.sybenex.humqadam.activities.step_by_step.StepByStepGuideLocationActivity
import com.sybenex.humqadam.activities.step_by_step.StepsActivity
import com.sybenex.humqadam.models.IssuesManager
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.Province
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 4: the step-by-step guide, from the issue list to the steps of a district.
 */
@RunWith(RobolectricTestRunner::class)
class StepByStepJobTest {
    /**
     * Each section view holds its own expandable_text, and this returns the one inside the given
     * section.
     */
    private fun section(steps: StepsActivity, view: Int): TextView =
        steps.findViewById<View>(view).findViewById(R.id.expandable_text)

    /**
     * Opens the named issue from a fresh list and picks Lahore on the location screen.
     */
    private fun steps(issue: String): StepsActivity {
        val issues = Robolectric.buildActivity(IssuesListActivity::class.java).setup().get()
        val location = AppStart.tapRow<StepByStepGuideLocationActivity>(issues, issue)
        return AppStart.tap(location, R.id.lahoreView)
    }

    @Test
    fun guideRunsFromTheIssueListToTheStepsOfTheChosenDistrict() {
        val steps = steps("Domestic Violence")
        assertEquals("Domestic Violence", steps.findViewById<TextView>(R.id.screenTitle).text.toString())
        assertEquals("Lahore", steps.findViewById<TextView>(R.id.subScreenTitle).text.toString())
        assertTrue(steps.findViewById<TextView>(R.id.definition).text.startsWith("Violence or threats"))

        // The text opens with a heading: its sections fill the views from the first on.
        val safe = section(steps, R.id.expand_text_view1).text.toString().replace('\u00a0', ' ')
        // Numbered points use two spaces after the bracket. Non-breaking spaces are turned into
        // ordinary ones above so that these matches hold.
        assertTrue(safe.startsWith("Stay safe") && safe.contains("1)  If you are in danger") && safe.contains("2)  Go to"))
        val medical = section(steps, R.id.expand_text_view2)
        // The medical section lists the Lahore hospital, plus the Vehari one labelled with its
        // district.
        assertTrue(medical.text.contains("District Hospital Lahore") && medical.text.contains("Vehari: District Hospital Vehari"))

        AppStart.tapSpan(medical, "District Hospital Vehari")
        val vehari = shadowOf(steps).nextStartedActivity
        // Tapping another district's provider opens a screen for that district, with its name and
        // its District value as extras.
        assertEquals("Vehari", vehari.getStringExtra("refDirectoryName"))
        assertEquals(District.Vehari, vehari.getSerializableExtra("district"))
        AppStart.tapSpan(medical, "Medical Services")
        // A category link passes its own label as serviceToDisplay.
        assertEquals("Medical Services", shadowOf(steps).nextStartedActivity.getStringExtra("serviceToDisplay"))

        AppStart.installApp(Intent.ACTION_DIAL, "tel")
        AppStart.tapSpan(section(steps, R.id.expand_text_view1), "1122")
        // A phone number in the text dials once a dialer is registered.
        assertEquals("tel:1122", shadowOf(steps).nextStartedActivity.dataString)

        // The main button reveals fabS2, which opens the providers list with the district of the
        // current steps.
        steps.findViewById<View>(R.id.fabS).performClick()
        val providers = AppStart.tap<ServiceProvidersListActivity>(steps, R.id.fabS2)
        assertEquals(District.Lahore, providers.intent.getSerializableExtra("district"))
    }

    @Test
    fun issueListSortsUnderLettersAndSearchesByName() {
        val context = RuntimeEnvironment.getApplication()
        val issues = IssuesManager(Province.Punjab).also { it.loadIssuesFromFile(context) }
        val sorted = issues.getSortedListWrtNameWithHeaders()
        // Punjab issues fall under the headers A, D and H, and the row after a header has type
        // Data.
        assertEquals(listOf("A", "D", "H"), sorted.filter { it.type == ContentType.Header }.map { it.header })
        assertEquals(ContentType.Data, sorted[1].type)
        // The upper-case query still matches, so search ignores case.
        assertEquals(listOf("Domestic Violence"), issues.getSearchedResults("VIOLENCE").map { it.data!!.getName() })

        val list = Robolectric.buildActivity(IssuesListActivity::class.java).setup().get()
        AppStart.type(list, "arr")
        assertEquals(listOf("Arrest and Bail"), AppStart.rowTexts(list))
        AppStart.type(list, "")
        // Clearing the query restores the full list of six rows, headers included.
        assertEquals(6, AppStart.rowTexts(list).size)
    }

    @Test
    fun longIssueNamesAreShortenedInTheHeaderOnly() {
        val steps = steps("Harassment at the Workplace")
        assertEquals("Harassment at the Workplace", steps.findViewById<TextView>(R.id.screenTitle).text.toString())
        // The intro before the first heading stays plain text, and the 15 inside its year dials nothing.
        val intro = section(steps, R.id.expand_text_view1).text as Spanned
        // No colour span appears in the intro.
        assertTrue(intro.startsWith("Since 2015") && intro.getSpans(0, intro.length, ForegroundColorSpan::class.java).isEmpty())
        // No clickable span appears there either, so "2015" is not treated as a number to dial.
        assertTrue(intro.getSpans(0, intro.length, ClickableSpan::class.java).isEmpty())
        val list = Robolectric.buildActivity(IssuesListActivity::class.java).setup().get()
        val location = AppStart.tapRow<StepByStepGuideLocationActivity>(list, "Harassment")
        // The location screen cuts the name to 23 characters followed by "...", while the steps
        // title keeps the full name.
        assertEquals("Harassment at the Workp...", location.findViewById<TextView>(R.id.subScreenTitle).text.toString())
    }

    @Test
    fun onlyTheChosenDistrictsParagraphsStayAndOnlyKnownNamesBecomeChips() {
        val arrest = steps("Arrest and Bail")
        // The fifth section starts straight at the Lahore paragraph.
        assertTrue(section(arrest, R.id.expand_text_view5).text.startsWith("Attend the hearings"))
        val police = section(arrest, R.id.expand_text_view2)
        val text = police.text as Spanned
        // Paragraphs for other districts are removed from the police section.
        assertFalse(text.contains("Vehari"))
        // A name counts as chipped when an ImageSpan covers its characters.
        fun chipped(name: String) = text.indexOf(name).let { text.getSpans(it, it + name.length, ImageSpan::class.java).isNotEmpty() }
        assertTrue(chipped("City Police Station Lahore"))
        // A generic phrase stays plain text even though it names a kind of provider.
        assertTrue(text.contains("any other police station") && !chipped("any other police station"))
    }

    @Test
    fun linksAskBeforeLeavingAndNumbersWithoutADialerSayUnavailable() {
        val steps = steps("Domestic Violence")
        AppStart.tapSpan(section(steps, R.id.expand_text_view4), "https://legal-aid.example/guide/domestic-violence")
        // Without a browser, the link shows the unavailable message.
        assertTrue(AppStart.dialogTexts().contains(steps.getString(R.string.browser_unavailable)))
        AppStart.installApp(Intent.ACTION_VIEW, "https")
        AppStart.tapSpan(section(steps, R.id.expand_text_view4), "https://legal-aid.example/guide/domestic-violence")
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)
        // With a browser registered, the link asks first and opens only after the positive answer.
        assertEquals("https://legal-aid.example/guide/domestic-violence", shadowOf(steps).nextStartedActivity.dataString)
        AppStart.tapSpan(section(steps, R.id.expand_text_view1), "15")
        // No dialer is registered in this test, so this number reports the call app as
        // unavailable.
        assertTrue(AppStart.dialogTexts().contains(steps.getString(R.string.call_app_unavailable)))
    }

    @Test
    fun categoryChipShowsThatCategoryAloneInStepMode() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ServiceProvidersListActivity::class.java)
            .putExtra("refDirectoryName", "Lahore").putExtra("district", District.Lahore)
            .putExtra("serviceToDisplay", "legal services")
        val list = Robolectric.buildActivity(ServiceProvidersListActivity::class.java, intent).setup().get()
        AppStart.idle()
        // serviceToDisplay is in lower case yet still selects the Legal Services category alone,
        // shown under its header.
        assertEquals(listOf("Legal Services", "District Legal Aid Committee Lahore", "Bar Association Help Desk Lahore"), AppStart.rowTexts(list))
        assertEquals(View.GONE, list.findViewById<View>(R.id.sort_card).visibility)
        AppStart.type(list, "bar")
        AppStart.type(list, "")
        assertEquals(3, AppStart.rowTexts(list).size)
        // Searching and then clearing keeps the single category and the hidden sort card.
        assertEquals(View.GONE, list.findViewById<View>(R.id.sort_card).visibility)
    }

    @Test
    fun urduStepsChipTheUrduNamesRightToLeft() {
        AppStart.switchLanguage()
        // Opens the steps directly with Urdu names in the extras, skipping the list and location
        // screens.
        val intent = Intent(RuntimeEnvironment.getApplication(), StepsActivity::class.java)
            .putExtra("refDirectoryName", "گھریلو تشدد").putExtra("subDirectoryName", "لاہور")
            .putExtra("district", District.Lahore).putExtra("province", Province.Punjab)
        val steps = Robolectric.buildActivity(StepsActivity::class.java, intent).setup().get()
        val medical = section(steps, R.id.expand_text_view2)
        val text = medical.text as Spanned
        val chip = text.indexOf("ڈسٹرکٹ ہسپتال لاہور")
        // An ImageSpan must cover the first five characters of the Urdu hospital name.
        assertTrue(text.getSpans(chip, chip + 5, ImageSpan::class.java).isNotEmpty())
        assertEquals(View.LAYOUT_DIRECTION_RTL, medical.layoutDirection)
        AppStart.tapSpan(medical, "طبی خدمات")
        // The section is laid out right to left, and its Urdu category link passes its Urdu label.
        assertEquals("طبی خدمات", shadowOf(steps).nextStartedActivity.getStringExtra("serviceToDisplay"))
    }
}
