/*
 * Loads the issue guide for one province from a JSON asset. It serves the guide as alphabetised
 * rows with letter headers, as search results, or as a single issue looked up by name. The
 * constructor picks an English path, and a null province falls back to the Khyber file.
 * loadIssuesFromFile switches to the Urdu path when the device language matches the Urdu code
 * resource, then parses the file. It must run before the other public methods, since they all read
 * the lateinit issues list.
 */
package com.sybenex.humqadam.models

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybenex.humqadam.R
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.utils.getJsonDataFromAsset
import java.util.Locale

class IssuesManager(private val province: Province? = null) {

    private var fileName = ""
    private lateinit var issues: List<Issue>

    init {
        when(province) {
            Province.Punjab ->
                fileName = "StepsGuide/en/issues_punjab.json"
            Province.Sindh ->
                fileName = "StepsGuide/en/issues_sindh.json"
            Province.Balochistan ->
                fileName = "StepsGuide/en/issues_balochistan.json"
            Province.KhyberPakhtunkhwa ->
                fileName = "StepsGuide/en/issues_khyber.json"
            else ->
                fileName = "StepsGuide/en/issues_khyber.json"
        }
    }

    fun loadIssuesFromFile(context: Context) {
        val locale = Locale.getDefault()
        if(locale.language == context.resources.getString(R.string.lang_ur_code)) {
            when(province) {
                Province.Punjab ->
                    fileName = "StepsGuide/ur/issues_punjab.json"
                Province.Sindh ->
                    fileName = "StepsGuide/ur/issues_sindh.json"
                Province.Balochistan ->
                    fileName = "StepsGuide/ur/issues_balochistan.json"
                Province.KhyberPakhtunkhwa ->
                    fileName = "StepsGuide/ur/issues_khyber.json"
                else ->
                    fileName = "StepsGuide/ur/issues_khyber.json"
            }
        }

        val json = getJsonDataFromAsset(context, fileName)
        val gson = Gson()
        val issuesListType = object : TypeToken<List<Issue>>() {}.type
        issues = gson.fromJson(json, issuesListType)
    }

    /**
     * Compares each lowercased trimmed name with the lowercased argument; the argument itself is
     * not trimmed. The scan never stops early, so if several issues match, the last one in list
     * order is returned, and no match gives null.
     */
    fun findIssueUsingName(issue_name: String): Issue? {
        var foundIssue: Issue? = null
        for(issue in issues) {
            if(issue.getName().lowercase() == issue_name.lowercase())
                foundIssue = issue
        }
        return foundIssue
    }

    private fun getSortedListWrtName(): List<Issue> {
        // sortedBy returns a new list and leaves issues in file order. The String comparison is
        // case-sensitive, so Zebra sorts before apple.
        return issues.sortedBy { it.getName() }
    }

    fun getSortedListWrtNameWithHeaders(): ArrayList<IssueForAdapter> {
        val tempIssues = ArrayList<IssueForAdapter>()
        var nameFirstLetterVar = ""
        for(issue in getSortedListWrtName()) {
            // Headers compare first letters exactly, so names starting with a and with A produce
            // separate headers.
            if (issue.getNameFirstLetter() != nameFirstLetterVar) {
                nameFirstLetterVar = issue.getNameFirstLetter()
                tempIssues.add(IssueForAdapter(ContentType.Header, null, nameFirstLetterVar))
            }
            tempIssues.add(IssueForAdapter(ContentType.Data, issue))
        }
        return tempIssues
    }

    fun getSearchedResults(searchString: String): ArrayList<IssueForAdapter> {
        val tempIssues = ArrayList<IssueForAdapter>()
        // Results come in name order with no header rows, and an empty searchString matches every
        // issue.
        val filteredIssues = getSortedListWrtName().filter { it.getName().contains(searchString, true) }
        for(issue in filteredIssues)
            tempIssues.add(IssueForAdapter(ContentType.Data, issue))
        return tempIssues
    }
}
