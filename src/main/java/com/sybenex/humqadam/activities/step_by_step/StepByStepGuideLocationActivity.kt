/*
 * Shows a screen of district cards for a step-by-step issue, and each card, when tapped, opens
 * StepsActivity for that district. onCreate first wires the back button and the header, then sets
 * up the cards. The header step reads the issue title from the "subDirectoryName" extra and keeps
 * the full title in issueNameLocal, which every card's click handler reads later. Each card method
 * fills the card's shared title and image children, then attaches a listener. The listener sends
 * the issue title, the district name, and hard-coded District and Province enum values.
 */
package com.sybenex.humqadam.activities.step_by_step

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.Province

class StepByStepGuideLocationActivity : BaseActivity() {
    /**
     * Holds the untruncated issue title, newlines included. It stays empty until updateHeader runs
     * in onCreate. The click handlers read it only when a card is tapped, so they always see the
     * value set during onCreate.
     */
    private var issueNameLocal: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_by_step_guide_location)
        manageBackAction()
        updateHeader()
        // The eight card setups are independent of each other, so their order only matters for
        // readability. Adding a district means adding a card id, string, drawable, a manage method
        // and a call here.
        manageLahoreView()
        manageVehariView()
        manageKarachiView()
        manageHyderabadView()
        managePeshawarView()
        manageMardanView()
        manageQuettaView()
        manageJaffarabadView()
    }

    private fun manageBackAction() {
        val backButton = findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener { finish() }
    }

    private fun updateHeader() {
        val headerTextView = findViewById<TextView>(R.id.subScreenTitle)
        // The !! makes this extra a precondition: if the launching intent lacks
        // "subDirectoryName", onCreate throws and the screen never opens. IssuesListAdapter
        // supplies it as the issue name.
        val headerFromIntent = intent.getStringExtra("subDirectoryName")!!
        // Long titles are shortened to fit the header
        headerTextView.text = if (headerFromIntent.length > 23) {
            (headerFromIntent.take(23) + "...").replace("\n", " ")
        } else {
            // A title of 23 or fewer characters is shown as is, newlines included; a 30-character
            // title shows as its first 23 characters plus "...", with newlines turned into spaces.
            headerFromIntent
        }
        // The next screen receives this full title rather than the shortened header text.
        issueNameLocal = headerFromIntent
    }

    private fun manageLahoreView() {
        val lahoreView = findViewById<CardView>(R.id.lahoreView)
        // Every card reuses the same child ids, so lookups must be scoped to the card view. A
        // lookup on the activity would return only the first matching child.
        lahoreView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.lahore)
        lahoreView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_lahore)
        lahoreView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            // The issue title moves into the refDirectoryName slot, and the district's display
            // string takes subDirectoryName. StepsActivity therefore gets both levels of the path.
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.lahore))
            // Kotlin enums are Serializable, so District and Province travel as Serializable
            // extras and must be read back the same way.
            toStepsActivity.putExtra("district", District.Lahore)
            toStepsActivity.putExtra("province", Province.Punjab)
            // If a StepsActivity is already in the task, it is brought to the front instead of a
            // new one being created. The platform then delivers these extras through onNewIntent.
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }

    private fun manageVehariView() {
        val vehariView = findViewById<CardView>(R.id.vehariView)
        vehariView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.vehari)
        vehariView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_vehari)
        vehariView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.vehari))
            toStepsActivity.putExtra("district", District.Vehari)
            // Vehari is paired with Punjab, the same province as Lahore. The district and province
            // pairing exists only in these literals.
            toStepsActivity.putExtra("province", Province.Punjab)
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }

    private fun manageKarachiView() {
        val karachiView = findViewById<CardView>(R.id.karachiView)
        karachiView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.karachi)
        karachiView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_karachi)
        karachiView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.karachi))
            toStepsActivity.putExtra("district", District.Karachi)
            // Karachi and Hyderabad both carry Province.Sindh.
            toStepsActivity.putExtra("province", Province.Sindh)
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }

    private fun manageHyderabadView() {
        val hyderabadView = findViewById<CardView>(R.id.hyderabadView)
        hyderabadView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.hyderabad)
        hyderabadView.findViewById<ImageView>(R.id.menu_item_img)
            .setImageResource(R.drawable.ic_hyderabad)
        hyderabadView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.hyderabad))
            toStepsActivity.putExtra("district", District.Hyderabad)
            toStepsActivity.putExtra("province", Province.Sindh)
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }

    private fun managePeshawarView() {
        val peshawarView = findViewById<CardView>(R.id.peshawarView)
        peshawarView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.peshawar)
        peshawarView.findViewById<ImageView>(R.id.menu_item_img)
            .setImageResource(R.drawable.ic_peshawar)
        peshawarView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.peshawar))
            toStepsActivity.putExtra("district", District.Peshawar)
            // Peshawar and Mardan both carry Province.KhyberPakhtunkhwa.
            toStepsActivity.putExtra("province", Province.KhyberPakhtunkhwa)
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }

    private fun manageMardanView() {
        val mardanView = findViewById<CardView>(R.id.mardanView)
        mardanView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.mardan)
        mardanView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_mardan)
        mardanView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.mardan))
            toStepsActivity.putExtra("district", District.Mardan)
            toStepsActivity.putExtra("province", Province.KhyberPakhtunkhwa)
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }

    private fun manageQuettaView() {
        val quettaView = findViewById<CardView>(R.id.quettaView)
        quettaView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.quetta)
        quettaView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_quetta)
        quettaView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.quetta))
            toStepsActivity.putExtra("district", District.Quetta)
            // Quetta and Jaffarabad both carry Province.Balochistan.
            toStepsActivity.putExtra("province", Province.Balochistan)
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }

    private fun manageJaffarabadView() {
        val jaffarabadView = findViewById<CardView>(R.id.jaffarabadView)
        jaffarabadView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.jaffarabad)
        jaffarabadView.findViewById<ImageView>(R.id.menu_item_img)
            .setImageResource(R.drawable.ic_jaffarabad)
        jaffarabadView.setOnClickListener {
            val toStepsActivity = Intent(this, StepsActivity::class.java)
            toStepsActivity.putExtra("refDirectoryName", issueNameLocal)
            toStepsActivity.putExtra("subDirectoryName", getString(R.string.jaffarabad))
            toStepsActivity.putExtra("district", District.Jaffarabad)
            toStepsActivity.putExtra("province", Province.Balochistan)
            toStepsActivity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(toStepsActivity)
        }
    }
}
