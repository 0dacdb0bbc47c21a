/*
 * Loads one JSON list of helpline groups from the app's assets and turns it into flat row lists
 * for a list adapter. The asset path is chosen in two steps. The constructor picks an English file
 * from the territory type and province. loadHelplinesFromFile then swaps in the Urdu version when
 * the device language matches the Urdu code resource, and parses the file. loadHelplinesFromFile
 * must run before any list method, because every list method reads the lateinit helplines. Each
 * list method builds a new ArrayList of header and data rows: in file order, regrouped by name
 * initial or by type, or filtered by a search string.
 */
package com.sybenex.humqadam.models

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybenex.humqadam.R
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType
import com.sybenex.humqadam.utils.getJsonDataFromAsset
import java.util.Locale

class HelplinesManager(private val territoryType: TerritoryType, private val province: Province? = null) {

    /**
     * The starting value is the English Punjab list, which stays in place for a non-national
     * territory with no province.
     */
    private var fileName = "Helplines/en/punjab_helplines_list.json"
    /**
     * Assigned only in loadHelplinesFromFile; reading it earlier throws, so every list method
     * depends on the file being loaded first.
     */
    private lateinit var helplines: List<HelplinesGroup>

    init {
        when(territoryType) {
            TerritoryType.National ->
                fileName = "Helplines/en/national_helplines_list.json"
            else ->
                if(province != null)
                    when(province) {
                        Province.Punjab ->
                            fileName = "Helplines/en/punjab_helplines_list.json"
                        Province.Sindh ->
                            fileName = "Helplines/en/sindh_helplines_list.json"
                        Province.Balochistan ->
                            fileName = "Helplines/en/baluchistan_helplines_list.json"
                        Province.KhyberPakhtunkhwa ->
                            fileName = "Helplines/en/khyber_helplines_list.json"
                    }
        }
    }

    fun loadHelplinesFromFile(context: Context) {
        val locale = Locale.getDefault()
        // Only an Urdu device language changes the path; for any other language the English path
        // chosen in init is kept.
        if(locale.language == context.resources.getString(R.string.lang_ur_code)) {
            when(territoryType) {
                TerritoryType.National ->
                    fileName = "Helplines/ur/national_helplines_list.json"
                else ->
                    if (province != null)
                        when (province) {
                            Province.Punjab ->
                                fileName = "Helplines/ur/punjab_helplines_list.json"
                            Province.Sindh ->
                                fileName = "Helplines/ur/sindh_helplines_list.json"
                            Province.Balochistan ->
                                fileName = "Helplines/ur/baluchistan_helplines_list.json"
                            Province.KhyberPakhtunkhwa ->
                                fileName = "Helplines/ur/khyber_helplines_list.json"
                        }
                    else
                        fileName = "Helplines/ur/punjab_helplines_list.json"
        }
        }

        val json = getJsonDataFromAsset(context, fileName)
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // HelplinesGroup objects rather than untyped maps.
        val helplinesListType = object : TypeToken<List<HelplinesGroup>>() {}.type
        helplines = gson.fromJson(json, helplinesListType)
    }

    /**
     * Keeps the file's grouping: each group adds a header row with its service text, then one data
     * row per sub-service. For example, groups A [x, y] and B [z] give Header A, x, y, Header B,
     * z.
     */
    fun getDefaultList(): ArrayList<HelplineForAdapter> {
        val tempHelplines = ArrayList<HelplineForAdapter>()
        for(group in helplines) {
            tempHelplines.add(HelplineForAdapter(ContentType.Header, null, group.service))
            for(helpline in group.subServices) {
                tempHelplines.add(HelplineForAdapter(ContentType.Data, helpline))
            }
        }
        return tempHelplines
    }

    fun getSortedListWrtNameWithHeaders(): ArrayList<HelplineForAdapter> {
        val tempHelplines = ArrayList<HelplineForAdapter>()
        val allHelplinesList = ArrayList<Helpline>()

        // Group boundaries are dropped here; helplines from every group are pooled before sorting.
        for(group in helplines) {
            for(helpline in group.subServices) {
                allHelplinesList.add(helpline)
            }
        }
        if(allHelplinesList.size > 1)
            // sortBy is stable, so helplines that share a first letter keep their file order.
            allHelplinesList.sortBy { it.nameFirstLetter }

        // Starts empty so that the first helpline with a non-empty letter opens a header. After
        // sorting, equal letters sit next to each other, so each distinct letter gets exactly one
        // header.
        var nameFirstLetterVar = ""
        for(helpline in allHelplinesList) {
            if (helpline.nameFirstLetter != nameFirstLetterVar) {
                nameFirstLetterVar = helpline.nameFirstLetter
                tempHelplines.add(HelplineForAdapter(ContentType.Header, null, nameFirstLetterVar))
            }
            tempHelplines.add(HelplineForAdapter(ContentType.Data, helpline))
        }
        return tempHelplines
    }

    fun getSortedListWrtTypeWithHeaders(): ArrayList<HelplineForAdapter> {
        val tempHelplines = ArrayList<HelplineForAdapter>()
        val allHelplinesList = ArrayList<Helpline>()

        for(group in helplines) {
            for(helpline in group.subServices) {
                allHelplinesList.add(helpline)
            }
        }
        if(allHelplinesList.size > 1)
            // Uses the same pooled, stable sort as the name variant but keyed on type, so each
            // distinct type gets one header row.
            allHelplinesList.sortBy { it.type }

        var helplineType = ""
        for(helpline in allHelplinesList) {
            if (helpline.type != helplineType) {
                helplineType = helpline.type
                tempHelplines.add(HelplineForAdapter(ContentType.Header, null, helplineType))
            }
            tempHelplines.add(HelplineForAdapter(ContentType.Data, helpline))
        }
        return tempHelplines
    }

    /**
     * selectedOption is compared with localized string resources to choose whether to match on
     * name or on description. Matching is a case-insensitive substring test. Results have no
     * header rows and follow group order, then file order. An empty searchString matches every
     * helpline.
     */
    fun getSearchedResults(searchString: String, selectedOption: String, context: Context): ArrayList<HelplineForAdapter> {
        val tempHelplines = ArrayList<HelplineForAdapter>()

        for(group in helplines) {
            lateinit var subServicesFiltered: List<Helpline>
            if(selectedOption == context.getString(R.string.search_line_name))
                subServicesFiltered = group.subServices.filter { it.name.contains(searchString, true) }
            else if(selectedOption == context.getString(R.string.search_line_services))
                subServicesFiltered = group.subServices.filter { it.description.contains(searchString, true) }

            for(helpline in subServicesFiltered) {
                tempHelplines.add(HelplineForAdapter(ContentType.Data, helpline))
            }
        }
        return tempHelplines
    }
}
