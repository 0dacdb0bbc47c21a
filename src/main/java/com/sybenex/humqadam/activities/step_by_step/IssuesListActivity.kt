/*
 * Lists issues loaded by an IssuesManager for Province.Balochistan and filters them as the user
 * types. onCreate builds the manager and loads its data, shows the full name-sorted list with
 * headers, then wires the search field. Each text change replaces the RecyclerView's adapter with
 * either search results or the full list again, then scrolls the enclosing ScrollView to the
 * list's top. For an Urdu locale, the list view is switched to right-to-left layout and text.
 */
package com.sybenex.humqadam.activities.step_by_step

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ScrollView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.adapters.IssuesListAdapter
import com.sybenex.humqadam.models.IssuesManager
import com.sybenex.humqadam.models.enums.Province

import java.util.Locale

class IssuesListActivity : BaseActivity() {
    /**
     * Null until configureData runs; the later calls read it with !!, so they must not run before
     * configureData.
     */
    var issuesManager: IssuesManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_issues_list)

        manageBackAction()
        configureData()
        updateDataOnScreenWrtName()
        manageSearch()

        // Compares the device language code with the string resource lang_ur_code.
        val locale = Locale.getDefault()
        if (locale.language == getString(R.string.lang_ur_code)) {
            val recyclerView = findViewById<View>(R.id.recyclerView)
            updateTextDirection(recyclerView)     // RTL
        }
    }

    /**
     * Walks the view tree depth-first and forces RTL on each view. It only reaches children that
     * exist at call time.
     */
    private fun updateTextDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        view.textDirection = View.TEXT_DIRECTION_RTL

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                updateTextDirection(childView)
            }
        }
    }

    private fun manageBackAction() {
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }
    }

    private fun configureData() {
        issuesManager = IssuesManager(
            province = Province.Balochistan   //setting initial data for Balochistan
        ).also {
            // The file load happens here, before the first list is built, so
            // updateDataOnScreenWrtName sees the loaded issues.
            it.loadIssuesFromFile(context = this)
        }

        // Lets the enclosing ScrollView handle scrolling instead of the RecyclerView scrolling
        // inside it.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled=false
    }

    /**
     * Builds a new layout manager and adapter on every call, replacing any search-result adapter
     * with the full sorted list including headers.
     */
    fun updateDataOnScreenWrtName(){
        val sortedList = issuesManager!!.getSortedListWrtNameWithHeaders()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter =
            IssuesListAdapter(
                items = sortedList,
                context = this
            )
    }

    private fun manageSearch() {
        val editText_name = findViewById<View>(R.id.search_view).findViewById<EditText>(R.id.text_input)
        editText_name.imeOptions = EditorInfo.IME_ACTION_DONE
        editText_name.setSingleLine(true)

        editText_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The query is trimmed, but the emptiness test below checks the raw text, so input
                // of only spaces takes the search branch with an empty query.
                val searchedText = editText_name.text.toString().trim()

                if (editText_name.text.isNotEmpty()) {
                    //using issuesManager to get searched results
                    val searchedNamesList = issuesManager!!.getSearchedResults(searchedText)

                    //updating list below
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                        LinearLayoutManager(this@IssuesListActivity)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter =
                        IssuesListAdapter(
                            items = searchedNamesList,
                            context = this@IssuesListActivity
                        )
                } else {
                    // When the field is cleared, the full sorted list comes back.
                    updateDataOnScreenWrtName()
                }

                // Posting defers the scroll until after the layout pass triggered by the new
                // adapter, so RecyclerView.top is read once the new content has been laid out.
                findViewById<ScrollView>(R.id.scroll_view).post {    //over-riding new change effect on recyclerView with post method
                    findViewById<ScrollView>(R.id.scroll_view).scrollTo(
                        0,
                        findViewById<RecyclerView>(R.id.recyclerView).top
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do Nothing
            }

            override fun afterTextChanged(s: Editable) {
                // Do Nothing
            }
        })
    }
}
