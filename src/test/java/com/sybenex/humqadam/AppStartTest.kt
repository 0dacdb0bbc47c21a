/*
 * Starts the launcher activity and checks that it is the splash. After five seconds of main-looper
 * time, the splash must have finished and started the main menu, whose four card titles show in
 * card order.
 */
package com.sybenex.humqadam

import com.sybenex.humqadam.activities.MainMenuActivity
import com.sybenex.humqadam.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherActivityHandsOverToTheMainMenuWithItsFourCards() {
        val splash = AppStart.launcher()
        assertTrue(splash is SplashActivity)

        val menu = AppStart.next<MainMenuActivity>(splash, seconds = 5)
        assertTrue(splash.isFinishing)
        val texts = AppStart.visibleTexts(menu.window.decorView)
        val cards = listOf(R.string.step_by_step, R.string.info_by_topic, R.string.emergency_services, R.string.referral_directory)
        // Filtering the shown texts down to the card titles ignores every other label, yet still
        // checks that the four titles appear in this order.
        assertEquals(cards.map { menu.getString(it) }, texts.filter { text -> cards.any { menu.getString(it) == text } })
    }
}
