/*
 * Loads every data manager against the real asset files, once in English and once in Urdu, and
 * checks that each gives back more than a trivial number of rows. Per language, it reads the
 * issues list, laws, helplines for the nation and each province, representatives for the same, and
 * service providers for each district. The service-provider checks also compare service names in
 * the files against string resources, so the files and the resources must agree in both languages.
 */
package com.sybenex.humqadam

import android.content.Context
import com.sybenex.humqadam.models.HelplinesManager
import com.sybenex.humqadam.models.IssuesManager
import com.sybenex.humqadam.models.LawsManager
import com.sybenex.humqadam.models.RepresentativesManager
import com.sybenex.humqadam.models.ServiceProvidersManager
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.EmergencyServices
import com.sybenex.humqadam.models.enums.Province
import com.sybenex.humqadam.models.enums.TerritoryType
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/**
 * Every manager loads its files in English and in Urdu and returns rows from them.
 */
@RunWith(RobolectricTestRunner::class)
class DataFilesTest {
    /**
     * Read when the test instance is built, before any test changes it, so restoreLocale can put
     * back the starting locale.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() {
        // Locale.setDefault is global to the JVM, so without this restore, later tests in the same
        // run would start in Urdu.
        Locale.setDefault(defaultLocale)
    }

    /**
     * Sets both the resource qualifiers and the JVM default locale, because RepresentativesManager
     * picks its file from Locale.getDefault() while string resources follow the qualifiers.
     */
    private fun inLanguage(language: String): Context {
        RuntimeEnvironment.setQualifiers(language)
        Locale.setDefault(Locale(language))
        return RuntimeEnvironment.getApplication()
    }

    @Test
    fun eachManagerReadsItsFilesInBothLanguages() {
        for (language in listOf("en", "ur")) {
            val context = inLanguage(language)
            val listed = IssuesManager(Province.Balochistan).also { it.loadIssuesFromFile(context) }
                .getSortedListWrtNameWithHeaders().filter { it.type == ContentType.Data }
            // At least two Data rows, so the lookup loop below checks more than one name.
            assertTrue(listed.size >= 2)
            for (province in Province.values()) {
                // The list shows the Balochistan file; the steps look the issue up in the district's province.
                val issues = IssuesManager(province).also { it.loadIssuesFromFile(context) }
                listed.forEach { assertNotNull(issues.findIssueUsingName(it.data!!.getName())) }
            }

            val laws = LawsManager().also { it.loadLawsFromFile(context) }
            // Two or more header rows means the laws split into more than one group, not one block
            // under a single header.
            assertTrue(laws.getSortedListWrtNameWithHeaders().count { it.type == ContentType.Header } >= 2)

            val helplines = listOf(HelplinesManager(TerritoryType.National)) +
                Province.values().map { HelplinesManager(TerritoryType.Provincial, it) }
            for (manager in helplines) {
                manager.loadHelplinesFromFile(context)
                assertTrue(manager.getSortedListWrtTypeWithHeaders().count { it.type == ContentType.Header } >= 2)
            }

            // Each Province value is tried; in loadRepresentativesFromFile, any province other
            // than Sindh, Balochistan and KhyberPakhtunkhwa reads the Punjab file.
            val representatives = listOf(RepresentativesManager(TerritoryType.National)) +
                Province.values().map { RepresentativesManager(TerritoryType.Provincial, it) }
            for (manager in representatives) {
                manager.loadRepresentativesFromFile(context)
                // At least two party headers means the file names members of two or more parties.
                assertTrue(manager.getSortedListWrtPartyWithHeaders().count { it.type == ContentType.Header } >= 2)
            }

            for (district in District.values()) {
                // This manager takes the context when it is built and loads with no arguments.
                val manager = ServiceProvidersManager(district, context).also { it.loadServiceProvidersFromFile() }
                val services = manager.services.map { it.getService() }
                val inFile = listOf(R.string.police_services_in_file, R.string.medical_services_in_file, R.string.legal_services_in_file)
                // The names written in the file must match these three strings in the current
                // language, or the Police and Medical lookups below could come back empty.
                assertTrue(services.containsAll(inFile.map { context.getString(it) }))
                assertTrue(manager.getEmergencyServices(EmergencyServices.Police).isNotEmpty())
                assertTrue(manager.getEmergencyServices(EmergencyServices.Medical).isNotEmpty())
            }
        }
    }
}
