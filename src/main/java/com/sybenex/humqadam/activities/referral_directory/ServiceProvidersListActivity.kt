/*
 * Shows a district's service providers in a RecyclerView, either as the full list with a sort
 * spinner or, when the intent carries "serviceToDisplay", as only the providers for that category
 * with the sort controls hidden. onCreate reads the intent extras first, then builds a
 * ServiceProvidersManager, loads its data from file and fills the list before wiring the sort
 * spinner, search spinner and search field. Every list change installs a new
 * ServiceProvidersListAdapter and LinearLayoutManager instead of updating the old ones. Typing
 * searches by the option last chosen in the search spinner, and clearing the field brings back
 * either the filtered list or the last chosen sort.
 */
package com.sybenex.humqadam.activities.referral_directory

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.adapters.ServiceProvidersListAdapter
import com.sybenex.humqadam.models.ServiceProvidersManager
import com.sybenex.humqadam.models.enums.District
import java.util.Locale

class ServiceProvidersListActivity : BaseActivity() {

    /**
     * Null until configureData runs; every later use dereferences it with !!, so list methods
     * called before configureData would throw.
     */
    var serviceProviderManager: ServiceProvidersManager? = null
    /**
     * Selects category mode or full-list mode; fixed in onCreate before any method that reads it.
     */
    var showFilteredServicesForSteps: Boolean = false
    lateinit var sortOptions: Array<String>
    lateinit var searchOptions: Array<String>
    /**
     * Stays empty until the sort spinner reports a selection, and manageSortBy matches no option
     * on an empty string.
     */
    var selectedSortOption: String = ""
    /**
     * Passed to getSearchedResults to say which field the query is matched against.
     */
    var selectedSearchOption: String = ""
    var serviceCategory = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set initial activity content
        setContentView(R.layout.activity_r_d_service_providers_list)

        // Only the presence of the extra picks the mode; the !! throws if the extra is present but
        // does not hold a string.
        if (intent.hasExtra("serviceToDisplay")) {
            serviceCategory = getIntent().getStringExtra("serviceToDisplay")!!
            showFilteredServicesForSteps = true

            // Hide the "Sort By"
            val sortBy = findViewById<View>(R.id.sort_by)
            sortBy.visibility = View.GONE

            val sortCard = findViewById<View>(R.id.sort_card)
            sortCard.visibility = View.GONE

            // Adjust the top margin of the RecyclerView
            val recyclerView = findViewById<View>(R.id.recyclerView)
            // Assumes the RecyclerView's layout params carry margins; zeroing the top margin
            // removes the space left for the now hidden sort views.
            val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 0
        } else {
            showFilteredServicesForSteps = false
        }

        // configureData has to run before updateDataOnScreen, which reads the manager it creates,
        // and the spinner setup reads showFilteredServicesForSteps set above.
        manageBackAction()
        updateHeader()
        configureData()
        updateDataOnScreen()
        manageSortSpinnerDropDown()
        manageSearchSpinnerDropDown()
        manageSearch()

        val locale = Locale.getDefault()
        // Only the RecyclerView and the children it holds at this point are switched to
        // right-to-left.
        if (locale.language == getString(R.string.lang_ur_code)) {
            val mainLayout = findViewById<View>(R.id.recyclerView)
            updateTextDirection(mainLayout)
        }

    }

    /**
     * Depth-first walk that sets both layout and text direction on the view and on every
     * descendant it currently has.
     */
    private fun updateTextDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        view.textDirection = View.TEXT_DIRECTION_RTL

        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                updateTextDirection(child)
            }
        }
    }

    private fun manageBackAction() {
        val backButton: ImageButton = findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener() {
            finish()
        }
    }

    private fun updateHeader() {
        //        Setting Header Name
        val directoryName = findViewById<TextView>(R.id.subScreenTitle)
        // The title comes from the "refDirectoryName" extra; if it is absent the title is set to
        // null and shows no text.
        directoryName.text = getIntent().getStringExtra("refDirectoryName")
    }

    private fun configureData() {
        // Initialize the ServiceProviderManager for the selected district
        val selectedDistrict = getIntent().getSerializableExtra("district") as District
        serviceProviderManager = ServiceProvidersManager(selectedDistrict, this)
        // Must come before any list getter on the manager, since updateDataOnScreen runs right
        // after this.
        serviceProviderManager!!.loadServiceProvidersFromFile()

        // Disable nested scrolling
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Keeps the RecyclerView out of nested scrolling, so the enclosing ScrollView does the
        // scrolling.
        recyclerView.isNestedScrollingEnabled = false
    }

    fun updateDataOnScreen() {
        // In category mode the list is filtered by serviceCategory; otherwise the manager's
        // default order is shown.
        val listToDisplay = if (showFilteredServicesForSteps) {
            serviceProviderManager!!.getFilteredListForSteps(serviceCategory)
        } else {
            serviceProviderManager!!.getDefaultList()
        }
//        Display the list of service providers
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // A new layout manager and adapter replace the old ones, so the list's scroll state is not
        // carried over.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ServiceProvidersListAdapter(listToDisplay, this)
    }

    private fun updateDataOnScreenWrtType() {
        val listToDisplay = serviceProviderManager!!.getSortedListWrtTypeWithHeaders()
//        Display the list of service providers
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ServiceProvidersListAdapter(listToDisplay, this)
    }

    private fun updateDataOnScreenWrtName() {
        val listToDisplay = serviceProviderManager!!.getSortedListWrtNameWithHeaders()
//        Display the list of service providers
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ServiceProvidersListAdapter(listToDisplay, this)
    }

    private fun manageSortSpinnerDropDown() {
        // In category mode no sort spinner is set up and sortOptions is never assigned; it is read
        // only inside the listener below, which is then never created.
        if (!showFilteredServicesForSteps) {
            sortOptions = resources.getStringArray(R.array.sort_options_service_providers)

            val spinner = findViewById<Spinner?>(R.id.sort_options_spinner)

            if (spinner != null) {
//        Configuring the spinner dropdown options
                val adapter =
                    ArrayAdapter(this, R.layout.view_sort_spinner_text, sortOptions)
                adapter.setDropDownViewResource(R.layout.view_sort_spinner_dropdown_text)
                spinner.adapter = adapter

                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>, view: View?, position: Int, id: Long
                    ) {
                        // Each selection is remembered so that clearing the search field can
                        // re-apply the same sort.
                        selectedSortOption = sortOptions[position]
                        manageSortBy(selectedSortOption)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
            }
        }
    }


    /**
     * Matches the option against the localized strings, so the sort option array must hold exactly
     * these texts; an unmatched or empty value leaves the list unchanged.
     */
    fun manageSortBy(sort_option: String) {
        if (sort_option == getString(R.string.sp_default)) {
            updateDataOnScreen()
        } else if (sort_option == getString(R.string.sp_name)) {
            updateDataOnScreenWrtName()

        } else if (sort_option == getString(R.string.sp_type)) {
            updateDataOnScreenWrtType()
        }
    }


    // Setting DropDown of Search Option
    private fun manageSearchSpinnerDropDown() {
        searchOptions = resources.getStringArray(R.array.search_options_service_providers)
        val spinner = findViewById<Spinner?>(R.id.search_options_spinner)
        if (spinner != null) {
//        Configuring the spinner dropdown options
            val adapter = ArrayAdapter(this, R.layout.view_search_spinner_text, searchOptions)
            adapter.setDropDownViewResource(R.layout.view_search_spinner_dropdown_text)
            spinner.adapter = adapter

            // Matches the spinner's initial position, so a search typed before any selection uses
            // the first option.
            selectedSearchOption = searchOptions[0]

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?, position: Int, id: Long
                ) {
                    // Changing the option does not rerun the current search; it takes effect on
                    // the next text change.
                    selectedSearchOption = searchOptions[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        }
    }

    private fun manageSearch() {
        val searchView = findViewById<View>(R.id.search_view)
        val editText = searchView.findViewById<EditText>(R.id.text_input)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.isSingleLine = true
        val activity = this
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The query is trimmed, but the emptiness check uses the raw text, so input of
                // only spaces searches with an empty query.
                val searchQuery = editText.text.toString().trim()
                if (editText.text.isNotEmpty()) {
                    val listToDisplay = serviceProviderManager!!.getSearchedResults(searchQuery, selectedSearchOption, activity)
                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                    recyclerView.layoutManager = LinearLayoutManager(activity)
                    recyclerView.adapter = ServiceProvidersListAdapter(listToDisplay, activity)
                    val sortBy = findViewById<View>(R.id.sort_by)
                    // Sort controls are hidden while results are shown, in both modes.
                    sortBy.visibility = View.GONE
                    val sortCard = findViewById<View>(R.id.sort_card)
                    sortCard.visibility = View.GONE
                    // Posting defers the scroll until after the new adapter has been laid out, so
                    // the RecyclerView's top position is current.
                    findViewById<ScrollView>(R.id.scroll_view).post({
                        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                        scrollView.scrollTo(0, findViewById<View>(R.id.recyclerView).top)
                    })
                } else {
                    // Cleared field in category mode: the filtered list comes back and the sort
                    // views stay hidden.
                    if (showFilteredServicesForSteps) {
                        updateDataOnScreen()
                        findViewById<ScrollView>(R.id.scroll_view).post({
                            val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                            scrollView.scrollTo(0, findViewById<View>(R.id.recyclerView).top)
                        })
                    } else {
                        // Re-applies the last sort; if no sort was ever selected, nothing matches
                        // and the last search results stay on screen.
                        manageSortBy(selectedSortOption)
                        val sortBy = findViewById<View>(R.id.sort_by)
                        sortBy.visibility = View.VISIBLE
                        val sortCard = findViewById<View>(R.id.sort_card)
                        sortCard.visibility = View.VISIBLE
                        findViewById<ScrollView>(R.id.scroll_view).post({
                            val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                            // Scrolls to the sort card rather than the list, so the restored sort
                            // controls are in view.
                            scrollView.scrollTo(0, findViewById<CardView>(R.id.sort_card).top)
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
    }

}
