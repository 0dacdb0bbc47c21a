/*
 * Stand-in for the LocalizationApplication of the localization library, which no registry here
 * serves. Only what the app calls: getDefaultLanguage, applied at start until a language is chosen.
 */
package com.akexorcist.localizationactivity.ui

import android.app.Application
import android.content.Context
import java.util.Locale

abstract class LocalizationApplication : Application() {
    abstract fun getDefaultLanguage(): Locale

    override fun onCreate() {
        super.onCreate()
        // A language chosen earlier with setLanguage wins over the default one.
        Locale.setDefault(LocalizationActivity.storedLanguage(this) ?: getDefaultLanguage())
    }

    companion object {
        fun defaultLanguage(context: Context): Locale =
            (context.applicationContext as? LocalizationApplication)?.getDefaultLanguage() ?: Locale.getDefault()
    }
}
