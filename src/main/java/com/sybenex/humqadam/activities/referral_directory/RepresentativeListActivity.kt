/*
 * Shows the representatives for the territory type and province passed in the launching intent,
 * and lets the user re-sort the list or filter it by a typed query. onCreate builds a
 * RepresentativesManager from the intent extras and loads its data. It then shows the list sorted
 * by name, and only after that wires the two spinners and the search box, because their callbacks
 * dereference the manager. Every sort choice and every non-empty search edit replaces the
 * RecyclerView's layout manager and adapter with new ones built over a fresh list from the
 * manager. The spinners hand their current choices to the search box and to manageSortBy through
 * selectedSortOption and selectedSearchOption.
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
import com.sybenex.humqadam.adapters.RepresentativeListAdapter
import com.sybenex.humqadam.models.RepresentativesManager
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType

import java.util.Locale

class RepresentativeListActivity : BaseActivity() {
    /**
     * Stays null until configureData runs; the other methods read it with !!, so they must not run
     * before it is set.
     */
    var representativesManager: RepresentativesManager? = null
    lateinit var sortOptions: Array<String>
    lateinit var searchOptions: Array<String>
    /**
     * Holds the display text of the chosen sort entry, not its index; manageSortBy compares it
     * against string resources.
     */
    var selectedSortOption = ""
    /**
     * Passed unchanged to getSearchedResults to pick which field the query is matched against.
     */
    var selectedSearchOption = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_r_d_representative_list)

        manageBackAction()
        updateHeader()
        configureData()
        updateDataOnScreenWrtName()
        manageSortSpinnerDropDown()
        manageSearchSpinnerDropDown()
        manageSearch()

        // updating text alignment
        if(Locale.getDefault().language == getString(R.string.lang_ur_code)){
            // Recursively forces right-to-left layout and text direction on the RecyclerView
            // subtree, but only on the views that exist at this moment in onCreate.
            updateTextDirection(findViewById<View>(R.id.recyclerView))

        }
    }

    /**
     * Walks the tree depth-first: it sets this view's direction, then visits each child, so nested
     * groups are handled to any depth.
     */
    private fun updateTextDirection(newView: View) {
        newView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        newView.textDirection = View.TEXT_DIRECTION_RTL

        if (newView is ViewGroup) {
            val childCount: Int = newView.childCount
            for (i in 0 until childCount) {
                val child: View = newView.getChildAt(i)
                updateTextDirection(child)
            }
        }
    }

    private fun manageBackAction() {
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }
    }

    private fun updateHeader() {
        findViewById<TextView>(R.id.subScreenTitle).text = intent.getStringExtra("refDirectoryName")
    }

    private fun configureData() {
        // Both extras must be present and of these enum types, because the casts are to non-null
        // types and would throw otherwise.
        representativesManager = RepresentativesManager(intent.getSerializableExtra("candidateType") as TerritoryType, intent.getSerializableExtra("province") as Province)
        representativesManager!!.loadRepresentativesFromFile(this)

        val rv: RecyclerView = findViewById(R.id.recyclerView)
        // Keeps the RecyclerView out of nested scrolling, so a scrolling parent such as
        // scroll_view drives the scroll.
        rv.isNestedScrollingEnabled = false
    }
    private fun updateDataOnScreenWrtName() {
        // This method and the four after it differ only in which sorted list they request from the
        // manager; each builds a new adapter and layout manager, so the previous scroll position
        // within the list is not kept.
        val adapter: RepresentativeListAdapter = RepresentativeListAdapter(representativesManager!!.getSortedListWrtNameWithHeaders(), this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    private fun updateDataOnScreenWrtGender() {
        val adapter: RepresentativeListAdapter = RepresentativeListAdapter(representativesManager!!.getSortedListWrtGenderWithHeaders(), this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    private fun updateDataOnScreenWrtSeatType() {
        val adapter: RepresentativeListAdapter = RepresentativeListAdapter(representativesManager!!.getSortedListWrtSeatTypeWithHeaders(), this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    private fun updateDataOnScreenWrtParty() {
        val adapter: RepresentativeListAdapter = RepresentativeListAdapter(representativesManager!!.getSortedListWrtPartyWithHeaders(), this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    private fun updateDataOnScreenWrtConstituency() {
        val adapter: RepresentativeListAdapter = RepresentativeListAdapter(representativesManager!!.getSortedListWrtConstituencyWithHeaders(), this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    // sort spinner
    private fun manageSortSpinnerDropDown() {
        sortOptions = resources.getStringArray(R.array.sort_options_representative)
        val spinner = findViewById<Spinner>(R.id.sort_options_spinner)
        // The layout may lack the spinner; in that case no sort choice is ever recorded.
        if (spinner != null) {
            val adapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.view_sort_spinner_text, sortOptions)
            adapter.setDropDownViewResource(R.layout.view_sort_spinner_dropdown_text)
            spinner.adapter = adapter

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The index maps into sortOptions because the same array backs the adapter.
                    // For example, position 2 yields the third entry of
                    // sort_options_representative.
                    selectedSortOption = sortOptions[position]
                    manageSortBy(selectedSortOption)
                }
                override fun onNothingSelected(parent: AdapterView<*>) { }
            }
        }
    }
    /**
     * Matches by comparing text against localized strings, so the array entries must equal these
     * resources exactly. Text that matches none of the five leaves the list as it is.
     */
    fun manageSortBy(sort_option: String){
        if(sort_option == getString(R.string.rep_name)) updateDataOnScreenWrtName()
        else if(sort_option == getString(R.string.rep_gender)) updateDataOnScreenWrtGender()
        else if(sort_option == getString(R.string.rep_seat_type)) updateDataOnScreenWrtSeatType()
        else if(sort_option == getString(R.string.rep_party)) updateDataOnScreenWrtParty()
        else if(sort_option == getString(R.string.rep_constituency)) updateDataOnScreenWrtConstituency()
    }

    // search spinner
    private fun manageSearchSpinnerDropDown() {
        searchOptions = resources.getStringArray(R.array.search_options_representative)
        val spinner = findViewById<Spinner>(R.id.search_options_spinner)
        if (spinner != null) {
            val adapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.view_search_spinner_text, searchOptions)
            adapter.setDropDownViewResource(R.layout.view_search_spinner_dropdown_text)
            spinner.adapter = adapter

            // Defaults to the first entry, so a search typed before the user touches this spinner
            // still has a field to match.
            selectedSearchOption = searchOptions[0]
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Changing the field does not re-run a query already in the box; it takes
                    // effect on the next text change.
                    selectedSearchOption = searchOptions[position]
                }
                override fun onNothingSelected(parent: AdapterView<*>) { }
            }
        }
    }
    private fun manageSearch() {
        val searchView: View = findViewById(R.id.search_view)
        val editText: EditText = searchView.findViewById(R.id.text_input)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setSingleLine(true)

        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The query is trimmed before it is passed to the manager.
                val query = editText.text.toString().trim()

                // Non-empty text shows search results and hides the sort controls. Empty text
                // restores the full list under the last sort choice.
                if(editText.text.length > 0) {
                    //showing searched items on screen
                    val searchResults = representativesManager!!.getSearchedResults(query, selectedSearchOption, this@RepresentativeListActivity)
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@RepresentativeListActivity)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = RepresentativeListAdapter(searchResults, this@RepresentativeListActivity)

                    //managing search header
                    findViewById<View>(R.id.sort_by).visibility = View.GONE
                    findViewById<View>(R.id.sort_card).visibility = View.GONE
                    // The scroll is posted so that it runs after the new layout pass, when the
                    // RecyclerView's top reflects the hidden header.
                    findViewById<ScrollView>(R.id.scroll_view).post {
                        findViewById<ScrollView>(R.id.scroll_view).scrollTo(0, findViewById<View>(R.id.recyclerView).top)
                    }
                }else {
                    // all items on screen
                    manageSortBy(selectedSortOption)

                    findViewById<View>(R.id.sort_by).visibility = View.VISIBLE
                    findViewById<View>(R.id.sort_card).visibility = View.VISIBLE

                    // Posted for the same reason as above, because sort_card only gets a real
                    // position after it becomes visible and is laid out again.
                    findViewById<ScrollView>(R.id.scroll_view).post {
                        findViewById<ScrollView>(R.id.scroll_view).scrollTo(0, findViewById<CardView>(R.id.sort_card).top)
                    }
                }
            }
            // Only onTextChanged does work; these two callbacks exist because TextWatcher requires
            // them.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable) { }
        })
    }

}
