/*
 * Stand-in for the LocalizationActivity of the localization library, which no registry here
 * serves. Only what the app calls: setLanguage, and a base context in the chosen language.
 */
package com.akexorcist.localizationactivity.ui

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

open class LocalizationActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val locale = storedLanguage(newBase) ?: LocalizationApplication.defaultLanguage(newBase)
        Locale.setDefault(locale)
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    /**
     * Stores the choice, makes it the default locale and recreates the screen in it.
     */
    fun setLanguage(locale: Locale) {
        getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, locale.toLanguageTag()).apply()
        Locale.setDefault(locale)
        recreate()
    }

    companion object {
        private const val PREFERENCES = "localization"
        private const val KEY_LANGUAGE = "language"

        fun storedLanguage(context: Context): Locale? =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, null)?.let { Locale.forLanguageTag(it) }
    }
}
