/*
 * Follows the main menu's jobs end to end. It covers the splash handover and its cancellation, the
 * welcome dialog and the four cards, the settings button with About and feedback, the language
 * switch, the About pages and the loading dialog. menu() goes through the launcher so the screen
 * is reached as a user reaches it. Some tests start the app twice to show that a choice holds
 * between starts. These choices are the welcome's ticked box and the chosen language. Web links
 * are tested both before and after installApp adds an https handler.
 */
package com.sybenex.humqadam

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.sybenex.humqadam.activities.MainMenuActivity
import com.sybenex.humqadam.activities.about_us.AboutActivity
import com.sybenex.humqadam.activities.about_us.AppInfoActivity
import com.sybenex.humqadam.activities.about_us.PoliciesActivity
import com.sybenex.humqadam.activities.step_by_step.IssuesListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/**
 * Jobs 1-3, 11 and 12: start, main menu, language, About, loading dialog.
 */
@RunWith(RobolectricTestRunner::class)
class MainMenuJobsTest {
    /**
     * Five seconds of main-looper time lets the splash start the menu.
     */
    private fun menu(): MainMenuActivity = AppStart.next(AppStart.launcher(), seconds = 5)

    @Test
    fun backOnTheSplashAfterItsFadeKeepsTheMenuFromOpening() {
        val splash = AppStart.launcher()
        // After 100 ms the splash has not yet started anything; peekNextStartedActivity looks
        // without taking the intent off the queue.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // Back is pressed before the handover. Idling two more seconds then gives the handover its
        // chance to run, and it must not.
        splash.onBackPressed()
        AppStart.idle(2)
        assertTrue(splash.isFinishing)
        // nextStartedActivity takes from the queue; null here means no activity was ever started.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun mainMenuWelcomesOnceAndItsCardsOpenTheirScreens() {
        val menu = menu()
        // The first start of the menu shows the welcome dialog.
        assertTrue(AppStart.dialogTexts().contains(menu.getString(R.string.welcome)))
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)

        val cards = mapOf(
            R.id.step_by_step to Pair(R.color.stepByStep, "IssuesListActivity"),
            R.id.info_by_topic to Pair(R.color.infoByTopic, "InfoOnLawActivity"),
            R.id.emergency_services to Pair(R.color.emergencyServices, "EmergencyServicesActivity"),
            R.id.referral_directory to Pair(R.color.referralDirectory, "ReferralDirectoryMenuActivity")
        )
        for ((card, colourAndScreen) in cards) {
            val (colour, screen) = colourAndScreen
            val cardView = menu.findViewById<View>(card)
            // Each card's colour strip is a plain ColorDrawable holding that card's own colour.
            assertEquals(menu.getColor(colour), (cardView.findViewById<View>(R.id.colorRL).background as ColorDrawable).color)
            assertNotNull(cardView.findViewById<ImageView>(R.id.menu_item_img).drawable)
            cardView.performClick()
            // Matching only the end of the class name keeps the check free of package names.
            assertTrue(shadowOf(menu).nextStartedActivity.component!!.className.endsWith(screen))
        }

        // "Don't show again" was ticked: the welcome (id 0) does not come back on the next start.
        ShadowDialog.reset()
        AppStart.next<MainMenuActivity>(AppStart.launcher(), seconds = 5)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun settingsButtonDimsTheMenuAndOpensAboutOrTheFeedbackForm() {
        val menu = menu()
        val root = menu.findViewById<ViewGroup>(R.id.root)
        // Opening the settings menu shows the About entry, dims the root below full opacity and
        // disables the cards.
        menu.findViewById<View>(R.id.fabSetting).performClick()
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.layoutFabAbout).visibility)
        assertTrue(root.alpha < 1f)
        assertFalse(menu.findViewById<View>(R.id.step_by_step).isEnabled)
        // Tapping About both starts AboutActivity and closes the settings menu: the entry goes
        // INVISIBLE, not GONE, and the cards are enabled again.
        AppStart.tap<AboutActivity>(menu, R.id.fabAbout)
        assertEquals(View.INVISIBLE, menu.findViewById<View>(R.id.layoutFabAbout).visibility)
        assertTrue(menu.findViewById<View>(R.id.step_by_step).isEnabled)

        // No browser: the "unavailable" dialog.
        menu.findViewById<View>(R.id.fabContact).performClick()
        assertTrue(AppStart.dialogTexts().contains(menu.getString(R.string.browser_unavailable)))
        // With no https handler, nothing is started.
        assertNull(shadowOf(menu).nextStartedActivity)

        // With a browser: the leave-app confirmation, then the form.
        AppStart.installApp(Intent.ACTION_VIEW, "https")
        menu.findViewById<View>(R.id.fabContactCard).performClick()
        assertTrue(AppStart.dialogTexts().contains(menu.getString(R.string.web_link_prompt)))
        // The negative answer only closes the prompt, so the card is tapped again before the
        // positive one.
        AppStart.answer(AlertDialog.BUTTON_NEGATIVE)
        assertNull(shadowOf(menu).nextStartedActivity)
        menu.findViewById<View>(R.id.fabContactCard).performClick()
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals("https://contact-form.example/feedback", shadowOf(menu).nextStartedActivity.dataString)
    }

    @Test
    fun languageSwitchBringsTheAppBackInUrduAndTheChoiceHolds() {
        val controller = Robolectric.buildActivity(MainMenuActivity::class.java).setup()
        controller.get().findViewById<SwitchCompat>(R.id.switch_language).performClick()
        AppStart.idle()
        // Read again from the controller after idling, so the checks use the screen as it stands
        // once the switch has taken effect.
        val urdu = controller.get()
        // The switch changes the JVM default locale, which RepresentativesManager and this test
        // both read.
        assertEquals("ur", Locale.getDefault().language)
        assertTrue(AppStart.visibleTexts(urdu.window.decorView).contains("مرحلہ وار رہنمائی"))
        assertTrue(urdu.findViewById<SwitchCompat>(R.id.switch_language).isChecked)
        // The Urdu note (id 1) starts unticked, so it shows again on the next start.
        assertTrue(AppStart.dialogTexts().contains(urdu.getString(R.string.urdu_under_dev)))
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)

        // A new start from the launcher still comes up in Urdu. The Urdu note shows again, and the
        // issues list lays out right to left with Urdu names.
        val next = AppStart.next<MainMenuActivity>(AppStart.launcher(), seconds = 5)
        assertTrue(AppStart.dialogTexts().contains(next.getString(R.string.urdu_under_dev)))
        val issues = AppStart.tap<IssuesListActivity>(next, R.id.step_by_step)
        assertEquals(View.LAYOUT_DIRECTION_RTL, issues.findViewById<View>(R.id.recyclerView).layoutDirection)
        assertTrue(AppStart.visibleTexts(issues.window.decorView).contains("گھریلو تشدد"))

        // Switching back leaves the default locale English for the tests that run after this one
        // in the same JVM.
        next.findViewById<SwitchCompat>(R.id.switch_language).performClick()
        AppStart.idle()
        assertEquals("en", Locale.getDefault().language)
    }

    @Test
    fun aboutShowsAppInfoAndEachPolicyPage() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        AppStart.tap<AppInfoActivity>(about, R.id.info)
        for ((card, page) in listOf(R.id.privacy_policy to "About/Privacy Policy.html", R.id.terms to "About/Terms.html")) {
            val policy = AppStart.tap<PoliciesActivity>(about, card)
            assertEquals("file:///android_asset/$page", shadowOf(policy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            assertEquals(policy.getString(if (card == R.id.terms) R.string.terms else R.string.privacy_policy),
                policy.findViewById<TextView>(R.id.screen).text.toString())
            // Opening the asset throws if the page is missing, so this checks that the file
            // exists, beyond the URL the WebView was given.
            policy.assets.open(page).close()
        }
        AppStart.installApp(Intent.ACTION_VIEW, "https")
        about.findViewById<View>(R.id.inclusion).performClick()
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)
        // The inclusion card opens its form after the prompt is accepted, as the feedback card
        // does.
        assertEquals("https://forms.example/service-inclusion", shadowOf(about).nextStartedActivity.dataString)
    }

    @Test
    fun loadingDialogShowsOnACardTapAndGoesWhenTheMenuComesBack() {
        val controller = Robolectric.buildActivity(MainMenuActivity::class.java).setup()
        // Dismisses the welcome dialog first, so the latest dialog after the tap is the loading
        // one.
        AppStart.answer(AlertDialog.BUTTON_POSITIVE)
        controller.get().findViewById<View>(R.id.info_by_topic).performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // Takes the menu through stop and restart, as when the user comes back from the started
        // screen, and the loading dialog must be gone by then.
        controller.pause().stop().restart().start().resume()
        assertFalse(loading.isShowing)
    }
}
