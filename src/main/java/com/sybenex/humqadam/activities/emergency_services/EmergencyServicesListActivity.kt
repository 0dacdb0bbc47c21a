/*
 * Lists the emergency service providers of one type in one district and filters them as the user
 * types. onCreate reads the district, builds a ServiceProvidersManager that loads providers from
 * file, and fills the RecyclerView with every provider of the requested type. The search field
 * then swaps in matching results, or restores the full list when it is emptied. configureData must
 * create the shared manager before updateDataOnScreen or the search listener use it. For an Urdu
 * locale the list is switched to right-to-left.
 */
package com.sybenex.humqadam.activities.emergency_services

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.adapters.EmergencyServicesListAdapter
import com.sybenex.humqadam.models.ServiceProvidersManager
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.EmergencyServices

import java.util.Locale

class EmergencyServicesListActivity : BaseActivity() {

    /**
     * Null until configureData runs; later uses unwrap it with !!, so they throw if they are
     * called before that.
     */
    var sPManager: ServiceProvidersManager? = null

    // : App life-cycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emergency_services_list)
        manageBackAction()
        updateHeader()
        configureData()
        updateDataOnScreen()
        manageSearch()
        val currentLocale = Locale.getDefault()
        // Compares only the language code, so any region variant of that language also gets
        // right-to-left.
        if (currentLocale.language == getString(R.string.lang_ur_code)) {
            val rv = findViewById<View>(R.id.recyclerView)
            updateTextDirection(rv)
        }
    }

    /**
     * Applies right-to-left layout and text direction to the view and, recursively, to every
     * descendant present at the time of the call.
     */
    private fun updateTextDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        view.textDirection = View.TEXT_DIRECTION_RTL
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                updateTextDirection(view.getChildAt(i))
            }
        }
    }

    private fun manageBackAction() {
        val backBtn = findViewById<ImageButton>(R.id.back_button)
        backBtn.setOnClickListener {
            finish()
        }
    }

    private fun updateHeader() {
        val screenTitle = findViewById<TextView>(R.id.screenTitle)
        val header = intent.getStringExtra("refDirectoryName")
        screenTitle.text = header
        val subHeader = intent.getStringExtra("subDirectoryName")
        val subScreenTitle = findViewById<TextView>(R.id.subScreenTitle)
        subScreenTitle.text = subHeader
    }

    private fun configureData() {
        // The district extra is required: the non-null cast throws if it is missing.
        val districtOfIntent = intent.getSerializableExtra("district") as District
        sPManager = ServiceProvidersManager(districtOfIntent, this)
        sPManager!!.loadServiceProvidersFromFile()
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        // Turned off so the list takes no part in nested scrolling; manageSearch moves scroll_view
        // instead.
        rv.isNestedScrollingEnabled = false
    }

    /**
     * Shows every provider of the intent's type and builds a new layout manager and adapter on
     * each call. The search listener also calls it when the field is emptied.
     */
    fun updateDataOnScreen() {
        val emergencyServicesOfIntent =
            intent.getSerializableExtra("emergencyServices") as EmergencyServices
        val serviceProviders =
            sPManager!!.getEmergencyServices(emergencyServicesOfIntent)
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = EmergencyServicesListAdapter(serviceProviders, this)
    }

    private fun manageSearch() {
        val emergencyServicesOfIntent =
            intent.getSerializableExtra("emergencyServices") as EmergencyServices
        val sView = findViewById<View>(R.id.search_view)
        val et = sView.findViewById<EditText>(R.id.text_input)
        et.imeOptions = EditorInfo.IME_ACTION_DONE
        et.setSingleLine(true)
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Emptiness is tested on the untrimmed text, so whitespace-only input such as "  "
                // searches with an empty query instead of restoring the full list.
                val serviceProviderToSearch = et.text.toString().trim()
                if (et.text.isNotEmpty()) {
                    val spList = sPManager!!.getSearchedResultsForEmergencyServices(
                        serviceProviderToSearch, emergencyServicesOfIntent
                    )
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
                        this@EmergencyServicesListActivity
                    )
                    findViewById<RecyclerView>(R.id.recyclerView).adapter =
                        EmergencyServicesListAdapter(
                            spList, this@EmergencyServicesListActivity
                        )
                } else {
                    updateDataOnScreen()
                }
                val sV = findViewById<ScrollView>(R.id.scroll_view)
                // Posted so it runs after the new adapter's layout pass, when the RecyclerView's
                // top position is read, scrolling the page to the start of the results.
                sV.post { sV.scrollTo(0, findViewById<RecyclerView>(R.id.recyclerView).top) }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }
}
