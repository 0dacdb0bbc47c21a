/*
 * Builds a menu of four province cards and, when one is tapped, opens RepresentativeListActivity
 * with that province's display name, the Provincial territory type and the matching Province
 * constant as extras. onCreate inflates the layout, wires the back button and the four cards, and
 * then creates the ViewDialog. Each card's listener shows that dialog before starting the next
 * screen, and onStart, onResume, onRestart and onStop each hide it again, so it is dismissed
 * whenever this screen comes back or goes out of view. The four card methods share one pattern and
 * differ only in view id, title string, map drawable and enum constant.
 */
package com.sybenex.humqadam.activities.referral_directory

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType
import com.sybenex.humqadam.utils.ViewDialog

class GovernmentRepresentativeActivity : BaseActivity() {

    /**
     * Assigned last in onCreate, after the listeners that use it are attached; clicks are
     * dispatched only after onCreate returns, so the listeners see it initialised.
     */
    private lateinit var viewDialog: ViewDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_r_d_government_representative)
        manageBackAction()
        managePunjabView()
        manageKhyberPakhtunkhwaView()
        manageSindhView()
        manageBalochistanView()

        viewDialog = ViewDialog(this)
    }

    override fun onStart() {
        super.onStart()

        // The dialog shown by a card tap is still up when the user returns, so it is hidden here
        // and in the other lifecycle callbacks.
        viewDialog.hideDialog()
    }

    override fun onResume() {
        super.onResume()

        viewDialog.hideDialog()
    }

    /**
     * On a return to this screen the order is onRestart, onStart, onResume, so hideDialog runs
     * three times in a row.
     */
    override fun onRestart() {
        super.onRestart()

        viewDialog.hideDialog()
    }

    override fun onStop() {
        super.onStop()

        viewDialog.hideDialog()
    }

    /**
     * finish removes this activity from the task, returning to whichever screen launched it.
     */
    private fun manageBackAction() {
        val backBtn = findViewById<ImageButton>(R.id.back_button)

        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    private fun managePunjabView() {
        val punjabView = findViewById<CardView>(R.id.punjab)
        // The lookup is scoped to the card because all four cards use the same menu_item_title and
        // menu_item_img ids, and an activity-wide lookup would match only the first card's child.
        punjabView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.punjab)
        punjabView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_punjab_map)

        punjabView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Shown before the next activity starts and left up until one of the lifecycle
                // callbacks above hides it.
                viewDialog.showDialog()

                val intent = Intent(
                    this@GovernmentRepresentativeActivity,
                    RepresentativeListActivity::class.java
                )
                // The receiver gets the localized title text under this key, not a resource id.
                intent.putExtra(
                    "refDirectoryName",
                    getString(R.string.punjab)
                )
                // Every card in this menu sends the same Provincial type; only the province extra
                // tells the cards apart.
                intent.putExtra(
                    "candidateType",
                    TerritoryType.Provincial
                )
                // The enum goes through the putExtra(String, Serializable) overload, so the
                // receiver must read it with getSerializableExtra under the same "province" key.
                intent.putExtra(
                    "province",
                    Province.Punjab
                )
                // If a RepresentativeListActivity is already in the task, it is moved to the front
                // instead of being recreated, and this intent reaches it through onNewIntent, so
                // extras for a different province do not appear in its original getIntent.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        })
    }

    /**
     * Same steps as managePunjabView, with the Khyber Pakhtunkhwa title, map and enum constant.
     */
    private fun manageKhyberPakhtunkhwaView() {
        val kpView = findViewById<CardView>(R.id.khyber_pakhtunkhwa)
        kpView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.khyber_pakhtunkhwa)
        kpView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_kp_map)

        kpView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewDialog.showDialog()

                val intent = Intent(
                    this@GovernmentRepresentativeActivity,
                    RepresentativeListActivity::class.java
                )
                intent.putExtra(
                    "refDirectoryName",
                    getString(R.string.khyber_pakhtunkhwa)
                )
                intent.putExtra(
                    "candidateType",
                    TerritoryType.Provincial
                )
                intent.putExtra(
                    "province",
                    Province.KhyberPakhtunkhwa
                )
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        })
    }

    /**
     * Same steps as managePunjabView, with the Sindh title, map and enum constant.
     */
    private fun manageSindhView() {
        val sindhView = findViewById<CardView>(R.id.sindh)
        sindhView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.sindh)
        sindhView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_sindh_map)

        sindhView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewDialog.showDialog()

                val intent = Intent(
                    this@GovernmentRepresentativeActivity,
                    RepresentativeListActivity::class.java
                )
                intent.putExtra(
                    "refDirectoryName",
                    getString(R.string.sindh)
                )
                intent.putExtra(
                    "candidateType",
                    TerritoryType.Provincial
                )
                intent.putExtra(
                    "province",
                    Province.Sindh
                )
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        })
    }

    /**
     * Same steps as managePunjabView, with the Balochistan title, map and enum constant.
     */
    private fun manageBalochistanView() {
        val balochistanView = findViewById<CardView>(R.id.balochistan)
        balochistanView.findViewById<TextView>(R.id.menu_item_title).setText(R.string.balochistan)
        balochistanView.findViewById<ImageView>(R.id.menu_item_img).setImageResource(R.drawable.ic_balochistan_map)

        balochistanView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewDialog.showDialog()

                val intent = Intent(
                    this@GovernmentRepresentativeActivity,
                    RepresentativeListActivity::class.java
                )
                intent.putExtra(
                    "refDirectoryName",
                    getString(R.string.balochistan)
                )
                intent.putExtra(
                    "candidateType",
                    TerritoryType.Provincial
                )
                intent.putExtra(
                    "province",
                    Province.Balochistan
                )
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        })
    }

}
