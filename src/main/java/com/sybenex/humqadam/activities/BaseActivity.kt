package com.sybenex.humqadam.activities

import android.content.Context
import android.content.res.Configuration
import android.view.WindowManager

import com.akexorcist.localizationactivity.ui.LocalizationActivity

import java.util.Locale

/**
 * Base activity provides support to set a specific font size across the app regardless of Display buy manufacturers.
 * Instead of each activity extending [Activity] extend this class
 */
open class BaseActivity : LocalizationActivity() {
    override fun attachBaseContext(newBase: Context) {

        val displayMetrics = newBase.resources.displayMetrics
        val originalConfiguration = newBase.resources.configuration
        val configuration = Configuration(originalConfiguration)
        val wm = newBase.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Refills displayMetrics from the actual display before scaledDensity is derived from it
        // below.
        wm.defaultDisplay.getMetrics(displayMetrics)
        // Urdu text gets a slightly larger font scale than other languages
        if (Locale.getDefault().language == "ur") {
            configuration.fontScale = 0.999f
        } else {
            configuration.fontScale = 0.88f
        }
        // Text sizes in sp follow the forced scale, not the system font-size setting. For example,
        // density 2.0 at scale 0.88 gives 1.76.
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
        newBase.resources.displayMetrics.setTo(displayMetrics)

        // The activity attaches to a context built from the modified copy, so its resources see
        // the forced font scale.
        val context = newBase.createConfigurationContext(configuration)

        super.attachBaseContext(context)
    }


}
