/*
 * Shows the laws loaded by LawsManager as a list sorted by name with headers, and swaps in search
 * results as the user types. onCreate must call configureData before the other setup steps, since
 * they dereference lawsManager with !!. Each text change replaces the RecyclerView adapter, then
 * scrolls the enclosing ScrollView back to the list's top. Under an Urdu default locale, the list
 * and its child views are switched to right-to-left.
 */
package com.sybenex.humqadam.activities.info_by_topic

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
import com.sybenex.humqadam.adapters.LawsListAdapter
import com.sybenex.humqadam.models.LawsManager

import java.util.Locale

class InfoOnLawActivity : BaseActivity() {

    var lawsManager: LawsManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_by_topic)

        manageBackAction()
        configureData()

        updateDataOnScreenWrtName()
        manageSearch()

        //The bound text direction is updated for Urdu
        if (Locale.getDefault().language == getString(R.string.lang_ur_code)) {

            val recyclerView: View = findViewById(R.id.recyclerView)
            updateTextDirection(recyclerView)
        }

    }

    /**
     * Recurses through the view tree, setting right-to-left layout and text direction on this view
     * and every child present at the time of the call.
     */
    private fun updateTextDirection(view: View)
    {
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        view.textDirection = View.TEXT_DIRECTION_RTL

        if (view is ViewGroup) {
            for (idx in 0 until view.childCount) {
                val inner_view = view.getChildAt(idx)
                updateTextDirection(inner_view)
            }

        }
    }

    private fun manageBackAction()
    {
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }
    }

    private fun configureData()
    {
        //Load laws in laws manager
        lawsManager = LawsManager()
        lawsManager!!.loadLawsFromFile(this)

        // The list sits inside a ScrollView, so nested scrolling is turned off to let the outer
        // view do the scrolling.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
    }

    /**
     * Rebuilds the layout manager and adapter from the full sorted list; it is also used to
     * restore the list when the search box is cleared.
     */
    fun updateDataOnScreenWrtName()
    {
        val data = lawsManager!!.getSortedListWrtNameWithHeaders()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = LawsListAdapter(data,this)
    }

    private fun manageSearch()
    {
        val search_view = findViewById<View>(R.id.search_view)
        val editText = search_view.findViewById<EditText>(R.id.text_input)
        // Single-line with a Done action, so the keyboard's action key finishes input instead of
        // adding a newline.
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.isSingleLine = true
        val activity = this

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start:Int, before:Int, count: Int) {

                val searchedKeyword = editText.text.toString().trim()

                // Tests the untrimmed text, so input of only spaces still searches, with an empty
                // keyword after trimming.
                if (editText.text.length > 0)
                {
                    //get searched results
                    val searched = lawsManager!!.getSearchedResults(searchedKeyword)

                    //show searched results
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = LawsListAdapter(searched,activity)
                }
                else
                {
                    updateDataOnScreenWrtName()
                }

                //scroll up to highlight the start of list
                findViewById<ScrollView>(R.id.scroll_view).post {
                    // Runs after this callback returns, scrolling to the RecyclerView's top offset
                    // inside the ScrollView.
                    findViewById<ScrollView>(R.id.scroll_view).scrollTo(0, findViewById<RecyclerView>(R.id.recyclerView).top)
                }

            }
        })
    }


}
