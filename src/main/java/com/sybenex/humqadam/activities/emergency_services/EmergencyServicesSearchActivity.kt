/*
 * Lets the user pick a district for an emergency-services category and opens
 * EmergencyServicesListActivity with it. onCreate sets the title from the "refDirectoryName"
 * extra, fills a spinner whose listener keeps selectedDistrict current, and wires the Next card.
 * Next shows a loading dialog and forwards the title, the incoming EmergencyServices value, the
 * district name and a District enum derived from that name.
 */
package com.sybenex.humqadam.activities.emergency_services

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.EmergencyServices
import com.sybenex.humqadam.utils.ViewDialog

class EmergencyServicesSearchActivity : BaseActivity() {

    lateinit var districts:Array<String>
    var selectedDistrict = String()
    private lateinit var directoryName:TextView
    private lateinit var viewDialog: ViewDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emergency_services_search)
        manageBackAction()
        updateHeader()
        manageDropDown()
        manageNextButton()

        // Assigned after manageNextButton, which works because viewDialog is read only inside the
        // click listener.
        viewDialog = ViewDialog(this)
    }

    /**
     * Every lifecycle callback here hides the dialog, so the loading indicator shown on Next is
     * dismissed when the screen returns or stops.
     */
    override fun onStart() {
        super.onStart()
        viewDialog.hideDialog()
    }

    override fun onResume() {
        super.onResume()
        viewDialog.hideDialog()
    }

    override fun onRestart() {
        super.onRestart()
        viewDialog.hideDialog()
    }

    override fun onStop() {
        super.onStop()
        viewDialog.hideDialog()
    }

    private fun manageBackAction()
    {
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }
    }

    private fun updateHeader() {
        directoryName = findViewById(R.id.subScreenTitle)
        val data_main_head = intent.getStringExtra("refDirectoryName")
        directoryName.text = data_main_head

    }

    private fun manageDropDown() {

        districts = resources.getStringArray(R.array.districts)

        val spinner:Spinner? = findViewById(R.id.district_options_spinner)
        spinner?.apply {
            //custom styling this spinner
            val districtsAdapter = ArrayAdapter(this@EmergencyServicesSearchActivity,R.layout.emergency_spinner_text, districts)
            districtsAdapter.setDropDownViewResource(R.layout.emergency_spinner_dropdown_text)
            adapter = districtsAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long

                ) {
                    selectedDistrict = districts[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>) = Unit
            }
        }
    }

    private fun manageNextButton()
    {
        // The launching intent must carry an EmergencyServices value under this key, or the cast
        // throws during onCreate.
        val servicesType = intent.getSerializableExtra("emergencyServices") as EmergencyServices

        findViewById<CardView>(R.id.next).setOnClickListener {
            viewDialog.showDialog()
            val getInfo = Intent(this, EmergencyServicesListActivity::class.java)
            getInfo.putExtra("refDirectoryName", directoryName.text.toString())
            getInfo.putExtra("emergencyServices", servicesType)
            getInfo.putExtra("subDirectoryName", selectedDistrict)
            getInfo.putExtra("district", selectedDistrict())
            // Brings an existing list activity in the task to the front instead of stacking
            // another copy.
            getInfo.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(getInfo)
        }
    }

    /**
     * Maps the chosen name to District by comparing it with the first seven array entries in
     * order, so the array must hold at least seven names. For example, picking position 2 stores
     * districts[2] and yields Karachi, while any later position or unmatched name falls through to
     * Jaffarabad.
     */
    private fun selectedDistrict(): District {

        return when(selectedDistrict)
        {
            districts[0] -> District.Lahore
            districts[1] -> District.Vehari
            districts[2] -> District.Karachi
            districts[3] -> District.Hyderabad
            districts[4] -> District.Peshawar
            districts[5] -> District.Mardan
            districts[6] -> District.Quetta
            else -> {District.Jaffarabad}
        }
    }
}
