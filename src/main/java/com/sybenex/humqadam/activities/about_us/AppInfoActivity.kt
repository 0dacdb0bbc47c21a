/*
 * Shows a fixed app information screen from activity_app_info; its only wired control is a back
 * button that finishes the activity and returns to the previous screen.
 */
package com.sybenex.humqadam.activities.about_us

import android.os.Bundle
import android.widget.ImageButton

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity

class AppInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_info)
        manageBackAction()
    }

    private fun manageBackAction() {
        val backBtn = findViewById<ImageButton>(R.id.back_button)
        backBtn.setOnClickListener {
            finish()
        }
    }
}
