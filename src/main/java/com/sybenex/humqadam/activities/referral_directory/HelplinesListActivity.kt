/*
 * Shows a screen listing helplines: it reads a territory type, an optional province and two header
 * titles from the launching intent, builds a HelplinesManager that loads helplines from a file,
 * and fills one RecyclerView with the default list. A sort spinner swaps in name-sorted or
 * type-sorted lists. A search field replaces the list with results filtered by the chosen search
 * option and hides the sort controls. Clearing the search restores the list for the last sort
 * choice. configureData must run before any method that builds a list, because each of those
 * methods dereferences helplinesManager with !!.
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
import com.sybenex.humqadam.adapters.HelpLinesListAdapter
import com.sybenex.humqadam.models.HelplinesManager
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType
import java.util.Locale

class HelplinesListActivity : BaseActivity() {

    /**
     * Filled from a string array resource; spinner positions index into it, and manageSortBy
     * compares the chosen entry against the line_default, line_name and line_type strings.
     */
    lateinit var sortOptions: Array<String>

    lateinit var searchOptions : Array<String>

    /**
     * Stays null until configureData runs; every list-building method uses !!, so calling one
     * earlier throws.
     */
    var helplinesManager: HelplinesManager? = null

    /**
     * Stays empty until the sort spinner reports a selection; with an empty value, manageSortBy
     * matches no branch and leaves the current adapter in place.
     */
    var selectedSortOption : String = ""
    /**
     * Set to the first search option when the spinner is built, and passed to getSearchedResults
     * as the search mode.
     */
    var selectedSearchOption : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_r_d_helplines_list)

        manageBackAction()
        updateHeader()
        // Must come before updateDataOnScreen, since it creates the manager that the list methods
        // dereference.
        configureData()
        updateDataOnScreen()
        manageSortSpinnerDropDown()
        manageSearchSpinnerDropDown()
        manageSearch()
        // Compared with the lang_ur_code resource; on a match, the list view and all its current
        // children are switched to right-to-left.
        val localeCurrent: Locale = Locale.getDefault()
        if(localeCurrent.language == getString(R.string.lang_ur_code)) {
            val viewHelplinesList: View = findViewById(R.id.recyclerView)
            updateTextDirection(viewHelplinesList)
        }
    }

    /**
     * Recurses depth-first, so every descendant present when this is called gets RTL layout and
     * text direction.
     */
    private fun updateTextDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        view.textDirection = View.TEXT_DIRECTION_RTL

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                updateTextDirection(child)
            }
        }
    }

    private fun manageBackAction() {
        val back = findViewById<ImageButton>(R.id.back_button)
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun updateHeader(){
        val name = findViewById<TextView>(R.id.screenTitle)
        // Both titles come from string extras; a missing extra gives null, which leaves the
        // TextView empty.
        val refDirectoryName = intent.getStringExtra("refDirectoryName")
        name.text = refDirectoryName

        val typeName = findViewById<TextView>(R.id.subScreenTitle)
        val subDirectoryName = intent.getStringExtra("subDirectoryName")
        typeName.text = subDirectoryName
    }

    private fun configureData(){
        // The helplineType extra is required, because the hard cast throws if it is absent or of
        // another type; province uses a safe cast and becomes null instead.
        val helplineType: TerritoryType = intent.getSerializableExtra("helplineType") as TerritoryType
        val provinceTemp: Province? = intent.getSerializableExtra("province") as? Province
        helplinesManager = HelplinesManager(helplineType, provinceTemp)
        helplinesManager!!.loadHelplinesFromFile(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Turned off so the list moves with its enclosing scroll container rather than scrolling
        // separately.
        recyclerView.isNestedScrollingEnabled = false
    }

    private fun updateDataOnScreen() {
        // Each of the three list methods creates a fresh adapter and layout manager instead of
        // updating the existing adapter's data.
        val list = helplinesManager!!.getDefaultList()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = HelpLinesListAdapter(list, this)
    }

    private fun updateDataOnScreenWrtName() {
        val list = helplinesManager!!.getSortedListWrtNameWithHeaders()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = HelpLinesListAdapter(list, this)
    }

    private fun updateDataOnScreenWrtType() {
        val list = helplinesManager!!.getSortedListWrtTypeWithHeaders()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = HelpLinesListAdapter(list, this)
    }

    private fun manageSortSpinnerDropDown() {
        sortOptions = this@HelplinesListActivity.resources.getStringArray(R.array.sort_options_helpline)

        val sortSpinner: Spinner? = findViewById(R.id.sort_options_spinner)
        if (sortSpinner != null) {
            val sortSpinnerDropDownAdapter = ArrayAdapter(this, R.layout.view_sort_spinner_text, sortOptions)
            sortSpinnerDropDownAdapter.setDropDownViewResource(R.layout.view_sort_spinner_dropdown_text)
            sortSpinner.adapter = sortSpinnerDropDownAdapter

            sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Stores the chosen label so that clearing a search can later restore the same
                    // ordering.
                    selectedSortOption = sortOptions[position]
                    manageSortBy(selectedSortOption)
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        }
    }

    /**
     * Picks the list by comparing the label with localized resource strings, so the sort array
     * entries must exactly equal those strings. For example, choosing the entry equal to
     * R.string.line_name loads the name-sorted list; a label matching none of the strings changes
     * nothing.
     */
    internal fun manageSortBy(sort_option : String) {
        if (sort_option == getString(R.string.line_default)) {
            updateDataOnScreen()
        }
         else if (sort_option == getString(R.string.line_name)) {
            updateDataOnScreenWrtName()
        }
         else if (sort_option == getString(R.string.line_type)) {
            updateDataOnScreenWrtType()
        }
    }

    private fun manageSearchSpinnerDropDown() {
        searchOptions = this@HelplinesListActivity.resources.getStringArray(R.array.search_options_helpline)
        val searchSpinner: Spinner? = findViewById(R.id.search_options_spinner)
        if (searchSpinner != null) {
            val searchSpinnerDropDownAdapter = ArrayAdapter(this, R.layout.view_search_spinner_text, searchOptions)
            searchSpinnerDropDownAdapter.setDropDownViewResource(R.layout.view_search_spinner_dropdown_text)
            searchSpinner.adapter = searchSpinnerDropDownAdapter

            // Defaults to the first entry so that a search typed before any spinner event still
            // has a mode.
            selectedSearchOption = searchOptions[0]

                   searchSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                       override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                           selectedSearchOption = searchOptions[position]
                       }
                       override fun onNothingSelected(parent: AdapterView<*>) {
                       }
                   }
        }
     }

    private fun manageSearch() {
        val search: View = findViewById(R.id.search_view)
        val textInput = search.findViewById<EditText>(R.id.text_input)
        // The Done action and single-line mode keep the query to one line.
        textInput.imeOptions = EditorInfo.IME_ACTION_DONE
        textInput.isSingleLine = true
        val activity = this
        textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The trimmed query is what gets searched, but the branch tests the untrimmed
                // length, so text made only of spaces runs a search with an empty query.
                val query = textInput.text.toString().trim()
                if(textInput.text.length > 0){
                    val searchedResults = helplinesManager!!.getSearchedResults(query, selectedSearchOption, activity)
                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                    recyclerView.layoutManager = LinearLayoutManager(activity)
                    recyclerView.adapter = HelpLinesListAdapter(searchedResults, activity)
                    /*Hiding the sort controls*/
                    findViewById<View>(R.id.sort_by).visibility = View.GONE
                    findViewById<View>(R.id.sort_card).visibility = View.GONE
                    /*Auto Scrolling to results*/
                    val scrollView: ScrollView = findViewById(R.id.scroll_view)
                    // Posted so the scroll runs after the new adapter and the hidden sort controls
                    // have been laid out, making recyclerView.top reflect its new position.
                    scrollView.post(object : Runnable {
                        override fun run() {
                            scrollView.scrollTo(0, findViewById<View>(R.id.recyclerView).top)
                        }
                    })
                } else {
                    /*Displaying the List when search is empty*/
                    manageSortBy(selectedSortOption)
                    findViewById<View>(R.id.sort_by).visibility = View.VISIBLE
                    findViewById<View>(R.id.sort_card).visibility = View.VISIBLE
                    val scrollView: ScrollView = findViewById(R.id.scroll_view)
                    // Posted for the same reason: it scrolls back to the sort card once the card
                    // is visible again and laid out.
                    scrollView.post(object : Runnable {
                        override fun run() {
                            scrollView.scrollTo(0, findViewById<CardView>(R.id.sort_card).top)
                        }
                    })
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }
}
