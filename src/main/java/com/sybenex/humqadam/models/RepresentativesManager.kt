package com.sybenex.humqadam.models

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybenex.humqadam.R
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType
import com.sybenex.humqadam.utils.*
import java.util.Locale

/**
 * Holds the representatives of the national or of one provincial assembly.
 * loadRepresentativesFromFile must run before any list method, because representatives is
 * lateinit and reading it earlier throws.
 */
class RepresentativesManager(private val territoryType: TerritoryType, private val province: Province? = null) {

    private lateinit var representatives: List<Representative>

    /**
     * The Urdu file is read when the language part of the default locale is the Urdu code; a
     * non-National territory with no province falls back to the Punjab file.
     */
    fun loadRepresentativesFromFile(context: Context) {
        // This reads the process default locale, not the context's configuration, so it follows
        // Locale.setDefault.
        val isUrdu = Locale.getDefault().language == context.getString(R.string.lang_ur_code)
        // National is checked first, so a national manager ignores any province it was given.
        val fileName = when {
            territoryType == TerritoryType.National ->
                if (isUrdu) national_representatives_list_filename_ur else national_representatives_list_filename_en
            province == Province.Sindh ->
                if (isUrdu) sindh_representatives_list_filename_ur else sindh_representatives_list_filename_en
            province == Province.Balochistan ->
                if (isUrdu) baluchistan_representatives_list_filename_ur else baluchistan_representatives_list_filename_en
            province == Province.KhyberPakhtunkhwa ->
                if (isUrdu) khyber_representatives_list_filename_ur else khyber_representatives_list_filename_en
            else ->
                if (isUrdu) punjab_representatives_list_filename_ur else punjab_representatives_list_filename_en
        }

        val json = getJsonDataFromAsset(context, fileName)
        val gson = Gson()
        // The TypeToken subclass keeps List<Representative> past erasure. Without it, Gson would
        // build maps instead of Representative objects.
        val representativesListType = object : TypeToken<List<Representative>>() {}.type
        representatives = gson.fromJson(json, representativesListType)
    }

    /**
     * Sorts by name, then stably by the header, so the names under each header stay in order. A
     * Header row opens whenever the header changes. Example for gender: Female, A, B, Male, C.
     */
    private fun getSortedListWithHeaders(
        rowType: ContentType,
        headerOf: (Representative) -> String
    ): ArrayList<RepresentativeForAdapter> {
        val list = ArrayList<RepresentativeForAdapter>()
        // Starts empty, so the first representative opens a Header row whenever its header is not
        // empty.
        var header = ""
        // Kotlin's sortedBy is stable, so the second pass keeps the name order inside each header.
        // Example: Zara (F), Ali (M), Bina (F) sorts by name to Ali, Bina, Zara, then by gender to
        // Bina, Zara, Ali.
        for (representative in representatives.sortedBy { it.getName() }.sortedBy(headerOf)) {
            if (headerOf(representative) != header) {
                header = headerOf(representative)
                list.add(RepresentativeForAdapter(ContentType.Header, null, header))
            }
            list.add(RepresentativeForAdapter(rowType, representative))
        }
        return list
    }

    fun getSortedListWrtNameWithHeaders() =
        getSortedListWithHeaders(ContentType.Data) { it.getNameFirstLetter() }

    fun getSortedListWrtGenderWithHeaders() =
        getSortedListWithHeaders(ContentType.Data) { it.getGender() }

    fun getSortedListWrtSeatTypeWithHeaders() =
        getSortedListWithHeaders(ContentType.Data) { it.getSeatType() }

    fun getSortedListWrtPartyWithHeaders() =
        getSortedListWithHeaders(ContentType.Data) { it.getParty() }

    /**
     * The constituency is already the header, so the rows show the bare name (RepNameSpecial).
     */
    fun getSortedListWrtConstituencyWithHeaders() =
        getSortedListWithHeaders(ContentType.RepNameSpecial) { it.getConstituency() }

    /**
     * Only Data rows are returned, sorted by name, with no headers. selectedOption must equal one
     * of the search_options_representative strings; any other value matches nothing.
     */
    fun getSearchedResults(searchString: String, selectedOption: String, context: Context): ArrayList<RepresentativeForAdapter> {
        val list = ArrayList<RepresentativeForAdapter>()
        // The option is matched against strings of the current language, so the caller must pass a
        // label read in that same language.
        val fieldOf: ((Representative) -> String)? = when (selectedOption) {
            context.getString(R.string.rep_name) -> { it -> it.getName() }
            context.getString(R.string.rep_gender) -> { it -> it.getGender() }
            context.getString(R.string.rep_seat_type) -> { it -> it.getSeatType() }
            context.getString(R.string.rep_party) -> { it -> it.getParty() }
            context.getString(R.string.rep_constituency) -> { it -> it.getConstituency() }
            else -> null
        }
        // An option that matches none of the labels leaves fieldOf null, and the result is an
        // empty list.
        if (fieldOf != null) {
            // The match ignores case. An empty searchString is contained in every field, so it
            // returns every representative.
            representatives.sortedBy { it.getName() }
                .filter { fieldOf(it).contains(searchString, true) }
                .forEach { list.add(RepresentativeForAdapter(ContentType.Data, it)) }
        }
        return list
    }
}
