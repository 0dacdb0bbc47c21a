/*
 * Shows one policy document in a WebView, with the title and the document chosen by the extras
 * that AboutActivity sends.
 */
package com.sybenex.humqadam.activities.about_us

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity

class PoliciesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policies)
        manageBackAction()
        updateHeader()
        loadPolicy()
    }

    private fun manageBackAction() {
        val backBtn = findViewById<ImageButton>(R.id.back_button)
        backBtn.setOnClickListener {
            finish()
        }
    }

    private fun updateHeader() {
        val screenTitle = findViewById<TextView>(R.id.screen)
        // Comes from the screenHeader extra; the caller has already localized it with getString.
        val header = intent.getStringExtra("screenHeader")
        screenTitle.text = header
    }

    private fun loadPolicy() {
        // Terms is the default, so a missing or unknown policyType, such as null or "Terms", loads
        // the terms page; only "Privacy" switches it.
        var path = "About/Terms.html"
        val policyType = intent.getStringExtra("policyType")
        if (policyType == "Privacy") {
            path = "About/Privacy Policy.html"
        }
        val wv = findViewById<WebView>(R.id.webView)
        wv.loadUrl("file:///android_asset/" + path)
    }
}
