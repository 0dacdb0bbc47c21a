/*
 * Drives the info-by-topic screens from the main menu with Robolectric. lawFromTheMenu taps the
 * menu card and then the law's row, and returns the LawsActivity that was started. The tests check
 * the header, the description, which jurisdiction sections show, and the prompt before a link
 * opens the browser. They also check the Urdu texts after the language switch. The last test calls
 * LawsManager directly and then searches on the list screen, counting rows.
 */
package com.sybenex.humqadam

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sybenex.humqadam.activities.MainMenuActivity
import com.sybenex.humqadam.activities.info_by_topic.InfoOnLawActivity
import com.sybenex.humqadam.activities.info_by_topic.LawsActivity
import com.sybenex.humqadam.models.LawsManager
import com.sybenex.humqadam.models.enums.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 5: info by topic, from the laws list to one law.
 */
@RunWith(RobolectricTestRunner::class)
class InfoByTopicJobTest {
    private fun lawFromTheMenu(law: String): LawsActivity {
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        val laws = AppStart.tap<InfoOnLawActivity>(menu, R.id.info_by_topic)
        return AppStart.tapRow(laws, law)
    }

    /**
     * Compares against VISIBLE only, so both GONE and INVISIBLE count as not shown.
     */
    private fun shown(activity: LawsActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun lawScreenShowsItsDescriptionAndTheLinksOfEachJurisdictionInBothLanguages() {
        val law = lawFromTheMenu("Domestic Violence Protection")
        assertEquals(law.getString(R.string.info_by_topic), law.findViewById<TextView>(R.id.screenTitle).text.toString())
        assertEquals("Domestic Violence Protection", law.findViewById<TextView>(R.id.subScreenTitle).text.toString())
        assertTrue(law.findViewById<TextView>(R.id.law_description).text.contains("violence at home"))
        // The federal section is hidden because this law's federal links field is empty, while the
        // Punjab and ICT fields hold text.
        assertTrue(!shown(law, R.id.federal_links_view) && shown(law, R.id.punjab_links_view) && shown(law, R.id.ict_links_view))

        // Registers an https VIEW handler first, so the tap goes on to the leave-app prompt.
        AppStart.installApp(Intent.ACTION_VIEW, "https")
        // tapSpan finds the ClickableSpan lying over this address in the Sindh TextView and calls
        // its onClick.
        AppStart.tapSpan(law.findViewById(R.id.sindh_links), "https://laws.example/sindh/domestic-violence")
        assertTrue(AppStart.dialogTexts().contains(law.getString(R.string.web_link_prompt)))
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)
        // The positive answer starts an activity whose data is exactly the tapped address.
        assertEquals("https://laws.example/sindh/domestic-violence", shadowOf(law).nextStartedActivity.dataString)

        // The switch is flipped in a fresh main menu; lawFromTheMenu then builds new screens,
        // which read the Urdu resources and files.
        AppStart.switchLanguage()
        val urdu = lawFromTheMenu("گھریلو تشدد سے تحفظ")
        assertTrue(urdu.findViewById<TextView>(R.id.law_description).text.startsWith("نمونے کا خلاصہ"))
        // The Punjab section's label is shown in its Urdu wording.
        assertTrue(AppStart.visibleTexts(urdu.window.decorView).contains(urdu.getString(R.string.punjab)))
    }

    @Test
    fun emptyLinksFieldsAreLeftOut() {
        // This law has only federal links, so the other five sections must be GONE.
        val law = lawFromTheMenu("Bail and Arrest")
        assertTrue(shown(law, R.id.federal_links_view))
        for (id in listOf(R.id.punjab_links_view, R.id.sindh_links_view, R.id.kp_links_view, R.id.balochistan_links_view, R.id.ict_links_view)) {
            assertEquals(View.GONE, law.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun lawsSortUnderLettersAndSearchByNameWithoutHeaders() {
        val laws = LawsManager().also { it.loadLawsFromFile(RuntimeEnvironment.getApplication()) }
        val sorted = laws.getSortedListWrtNameWithHeaders()
        // One header per first letter: four laws whose names start with B, C, D and W.
        assertEquals(listOf("B", "C", "D", "W"), sorted.filter { it.type == ContentType.Header }.map { it.header })
        assertEquals(listOf("Domestic Violence Protection", "Workplace Harassment Protection"),
            laws.getSearchedResults("protection").map { it.data!!.getName() })

        // Spaces alone search with an empty keyword: every law, and no headers.
        val list = Robolectric.buildActivity(InfoOnLawActivity::class.java).setup().get()
        AppStart.type(list, "  ")
        assertEquals(4, AppStart.rowTexts(list).size)
        AppStart.type(list, "")
        // An empty search box gives back the full sorted list: four headers plus four names make 8
        // texts, against the 4 names seen above.
        assertEquals(8, AppStart.rowTexts(list).size)
    }
}
