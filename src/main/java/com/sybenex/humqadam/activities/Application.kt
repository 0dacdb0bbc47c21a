/*
 * Supplies English as the localization library's default language for the whole app.
 */
package com.sybenex.humqadam.activities

import com.akexorcist.localizationactivity.ui.LocalizationApplication

import java.util.Locale

class Application : LocalizationApplication() {
    override fun getDefaultLanguage(): Locale {
        return Locale.ENGLISH
    }
}
