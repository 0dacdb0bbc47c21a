/*
 * Loads the laws from a JSON asset and turns them into list rows. It picks the Urdu file when the
 * device language equals the Urdu code string, and otherwise the English file. loadLawsFromFile
 * must run before either list method, since both read the lateinit list. The full listing sorts by
 * trimmed name and adds a header row whenever the first letter changes. Search returns only Data
 * rows whose name contains the query, ignoring case, in the same order.
 */
package com.sybenex.humqadam.models

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybenex.humqadam.R
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.utils.getJsonDataFromAsset
import java.util.Locale

class LawsManager {

    private var fileName = "Laws/en/laws.json"
    private lateinit var laws: List<Law>

    fun loadLawsFromFile(context: Context) {
        val currentLocale: Locale = Locale.getDefault()
        if (currentLocale.language == context.getString(R.string.lang_ur_code))
            fileName = "Laws/ur/laws.json"

        val jsonString = getJsonDataFromAsset(context, fileName)

        val gson = Gson()
        val listingType = object : TypeToken<List<Law>>() {}.type
        laws = gson.fromJson(jsonString, listingType)
    }

    private fun getSortedListWrtName() = laws.sortedBy { it.getName() }

    fun getSortedListWrtNameWithHeaders(): ArrayList<LawForAdapter> {
        var prevHeader = ""
        val list = arrayListOf<LawForAdapter>()
        // Example: the names Arms, Acid and Bail give the rows Header A, Acid, Arms, Header B,
        // Bail.
        getSortedListWrtName().forEachIndexed { _, lawData ->
            if (lawData.getNameFirstLetter() != prevHeader) {
                prevHeader = lawData.getNameFirstLetter()
                list.add(LawForAdapter(ContentType.Header, null, prevHeader))
            }
            list.add(LawForAdapter(ContentType.Data, lawData))
        }
        return list
    }

    fun getSearchedResults(searchString: String): ArrayList<LawForAdapter> {
        val list = arrayListOf<LawForAdapter>()
        getSortedListWrtName().filter { it.getName().contains(searchString, true) }.forEach {
            list.add(LawForAdapter(ContentType.Data, it))
        }
        return list
    }
}
