/*
 * Loads one district's service providers from a bundled JSON asset and turns them into flat lists
 * of header and data rows for list adapters, along with lookups and searches over the emergency
 * categories. The constructor only picks the English asset path. loadServiceProvidersFromFile must
 * run before any other method, because each of them reads the services list it fills. The list
 * builders either keep the file's grouping by service, regroup all sub-services by first name
 * letter or by type, or return search hits without headers. getFilteredListForSteps narrows the
 * shared services list itself, so later calls on the same instance see only that category.
 */
package com.sybenex.humqadam.models

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybenex.humqadam.R
import com.sybenex.humqadam.models.enums.ContentType
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.EmergencyServices
import com.sybenex.humqadam.utils.getJsonDataFromAsset

import java.util.ArrayList
import java.util.Locale

class ServiceProvidersManager(private val _district : District, val context: Context) {

    /**
     * Set by loadServiceProvidersFromFile and narrowed by getFilteredListForSteps; reading it
     * before loading throws UninitializedPropertyAccessException.
     */
    lateinit var services: List<Service>
    private val district = _district
    private var fileName : String
    init {
        // The when covers every District case with an English path; the Urdu path is chosen later,
        // at load time, from the device locale.
        fileName = when(_district) {
            District.Lahore -> "ServiceProviders/en/service_providers_list_lahore.json"
            District.Vehari -> "ServiceProviders/en/service_providers_list_vehari.json"
            District.Karachi -> "ServiceProviders/en/service_providers_list_karachi.json"
            District.Hyderabad -> "ServiceProviders/en/service_providers_list_hyderabad.json"
            District.Peshawar -> "ServiceProviders/en/service_providers_list_peshawar.json"
            District.Mardan -> "ServiceProviders/en/service_providers_list_mardan.json"
            District.Quetta -> "ServiceProviders/en/service_providers_list_quetta.json"
            District.Jaffarabad -> "ServiceProviders/en/service_providers_list_jaffarabad.json"
        }
    }

    /**
     * Names are compared case-insensitively, and null is returned when no sub-service of any
     * service matches.
     */
    fun findSubService(name: String) : SubService? {
        var subServiceFound: SubService? = null
        for (service in services){
            for (subService in service.subServices){
                if (subService.name.lowercase() == name.lowercase()){
                    subServiceFound = subService
                    break
                }
            }
        }
        return subServiceFound
    }

    /**
     * The Urdu path written here stays in fileName for this instance; the chosen asset is then
     * parsed whole by Gson and replaces services.
     */
    fun loadServiceProvidersFromFile(){
        // Urdu locale reads the Urdu version of the district's list
        if (Locale.getDefault().language == context.getString(R.string.lang_ur_code)){
            this.fileName = when(district) {
                District.Lahore -> "ServiceProviders/ur/service_providers_list_lahore.json"
                District.Vehari -> "ServiceProviders/ur/service_providers_list_vehari.json"
                District.Karachi -> "ServiceProviders/ur/service_providers_list_karachi.json"
                District.Hyderabad -> "ServiceProviders/ur/service_providers_list_hyderabad.json"
                District.Peshawar -> "ServiceProviders/ur/service_providers_list_peshawar.json"
                District.Mardan -> "ServiceProviders/ur/service_providers_list_mardan.json"
                District.Quetta -> "ServiceProviders/ur/service_providers_list_quetta.json"
                District.Jaffarabad -> "ServiceProviders/ur/service_providers_list_jaffarabad.json"
            }
        }
        val jsonFileString = getJsonDataFromAsset(context, fileName)
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the List<Service> element type that generics
        // would otherwise erase, so Gson builds Service objects rather than maps.
        val servicesListType = object : TypeToken<List<Service>>() {}.type
        services = gson.fromJson(jsonFileString, servicesListType)
    }

    /**
     * Keeps the file's order: one header row per service, labelled by getService, followed by that
     * service's sub-services as data rows.
     */
    fun getDefaultList() : ArrayList<ServiceForAdapter>{
        val list = arrayListOf<ServiceForAdapter>()
        for (service in services) {
            val dataHeader = ServiceForAdapter(ContentType.Header, data = null, header = service.getService())
            list.add(dataHeader)
            for (subService in service.subServices){
                val data = ServiceForAdapter(ContentType.Data, data = subService)
                list.add(data)
            }
        }
        return list
    }

    fun getSortedListWrtNameWithHeaders() : ArrayList<ServiceForAdapter> {
        val list = arrayListOf<ServiceForAdapter>()
        val sortedSubServices = arrayListOf<SubService>()
        for (service in services){
            for (subService in service.subServices){
                sortedSubServices.add(subService)
            }
        }
        if (sortedSubServices.size > 1){
            // The sort is stable, so sub-services sharing a letter keep file order, and letters
            // compare case-sensitively. For names Edhi, Aman, Alkhidmat the rows come out as
            // header A, Aman, Alkhidmat, header E, Edhi.
            sortedSubServices.sortWith(compareBy { it.nameFirstLetter } )
        }
        var uniqueHeader = ""
        for (subService in sortedSubServices){
            // A header row is added only when the letter changes, which groups correctly because
            // the list was just sorted by that same letter.
            if (subService.nameFirstLetter != uniqueHeader){
                uniqueHeader = subService.nameFirstLetter
                val dataHeader = ServiceForAdapter(ContentType.Header, data = null, header = uniqueHeader)
                list.add(dataHeader)
            }
            val data = ServiceForAdapter(ContentType.Data, data = subService)
            list.add(data)
        }
        return list
    }

    fun getSortedListWrtTypeWithHeaders() : ArrayList<ServiceForAdapter> {
        val list = arrayListOf<ServiceForAdapter>()
        val sortedSubServices = arrayListOf<SubService>()
        for (service in services){
            for (subService in service.subServices){
                sortedSubServices.add(subService)
            }
        }
        if (sortedSubServices.size > 1){
            // type is already trimmed and case-normalised by its getter, so "POLICE " and "police"
            // sort and group under one "Police" header.
            sortedSubServices.sortWith(compareBy { it.type } )
        }
        var uniqueHeader = ""
        for (subService in sortedSubServices){
            if (subService.type != uniqueHeader){
                uniqueHeader = subService.type
                val dataHeader = ServiceForAdapter(ContentType.Header, data = null, header = uniqueHeader)
                list.add(dataHeader)
            }
            val data = ServiceForAdapter(ContentType.Data, data = subService)
            list.add(data)
        }
        return list
    }

    /**
     * Returns data rows only, without headers, in file order; both filters match case-insensitive
     * substrings. selectedOption is compared with localized string resources, so callers must pass
     * exactly the label text for name search or services search.
     */
    fun getSearchedResults(searchString: String, selectedOption : String, context: Context) : ArrayList<ServiceForAdapter>{
        val list = arrayListOf<ServiceForAdapter>()
        for (service in services){
            lateinit var subServicesFiltered: List<SubService>
            when(selectedOption) {
                context.getString(R.string.search_sp_name) -> {
                    subServicesFiltered = service.subServices.filter { subService -> subService.name.contains(searchString, true) }
                }
                context.getString(R.string.search_sp_services) -> {
                    subServicesFiltered = service.subServices.filter { subService -> subService.serviceNature.contains(searchString, true) }
                }
            }
            for (subService in subServicesFiltered){
                val data = ServiceForAdapter(ContentType.Data, data = subService)
                list.add(data)
            }
        }
        return list
    }

    //______________________________Methods For Steps_________________________________//

    fun getFilteredListForSteps(serviceCategory: String): ArrayList<ServiceForAdapter> {
        val list = arrayListOf<ServiceForAdapter>()

        // Categories are matched case-insensitively in the default locale against each service's
        // getService value.
        val filteredServices = services.filter { service -> service.getService().lowercase(Locale.getDefault()) == serviceCategory.lowercase(Locale.getDefault()) }
        for (service in filteredServices) {
            val dataHeader = ServiceForAdapter(ContentType.Header, data = null, header = service.getService())
            list.add(dataHeader)

            for (subService in service.subServices) {
                val data = ServiceForAdapter(ContentType.Data, data = subService)
                list.add(data)
            }
        }

        // Replaces the manager's services with the matching ones, so later lists, searches and
        // emergency lookups on this instance work on this category alone.
        services = filteredServices
        return list
    }

    //______________________________Methods For Emergency_________________________________//

    private fun getPoliceServices() : Array<SubService> {
        // The category is found by its localized name from resources, so that string must equal
        // the service name in the loaded file. Only the first matching service is used, and an
        // empty array is returned when none match.
        val policeServices = services.filter { service -> service.getService().lowercase(Locale.getDefault()) == context.getString(R.string.police_services_in_file).lowercase(Locale.getDefault()) }
        return if (policeServices.isNotEmpty()){
            policeServices[0].subServices
        }
        else{
            arrayOf()
        }
    }

    private fun getMedicalServices() : Array<SubService> {
        // Same lookup as for police, using the medical category name resource.
        val medicalServices = services.filter { service -> service.getService().lowercase(Locale.getDefault()) == context.getString(R.string.medical_services_in_file).lowercase(Locale.getDefault()) }
        return if (medicalServices.isNotEmpty()){
            medicalServices[0].subServices
        }
        else{
            arrayOf()
        }
    }

    private fun getSortedPoliceServices() : ArrayList<SubService>{
        // Copies into a new ArrayList in array order, so the returned list is separate from the
        // parsed array.
        val list = arrayListOf<SubService>()
        val sortedSubServices = arrayListOf<SubService>()
        for (service in getPoliceServices()){
            sortedSubServices.add(service)
        }
        for (subService in sortedSubServices){
            list.add(subService)
        }
        return list
    }

    private fun getSortedMedicalServices() : ArrayList<SubService>{
        val list = arrayListOf<SubService>()
        val sortedSubServices = arrayListOf<SubService>()
        for (service in getMedicalServices()){
            sortedSubServices.add(service)
        }
        for (subService in sortedSubServices){
            list.add(subService)
        }
        return list
    }

    fun getEmergencyServices(serviceType : EmergencyServices) : ArrayList<SubService>{
        // Police maps to the police category; every other EmergencyServices value falls through to
        // medical.
        return when (serviceType){
            EmergencyServices.Police -> {
                getSortedPoliceServices()
            }
            else -> {
                getSortedMedicalServices()
            }
        }
    }

    fun getSearchedResultsForEmergencyServices(searchString: String, serviceType : EmergencyServices) : ArrayList<SubService>{
        val list = arrayListOf<SubService>()

        // This local shadows the services property within the method.
        val services = when (serviceType){
            EmergencyServices.Police -> {
                getSortedPoliceServices()
            }
            else -> {
                getSortedMedicalServices()
            }
        }
        // Matches the name, first address or first contact case-insensitively; when an entry has
        // no address or contact, the placeholder resource text takes part in the match instead.
        val servicesFiltered = services.filter {
                subService -> subService.name.contains(searchString, true) or
                subService.getFirstAddress(context).contains(searchString, true) or
                subService.getFirstContact(context).contains(searchString, true)
        }
        for (subService in servicesFiltered) {
            list.add(subService)
        }
        return list
    }

}
