/*
 * Shared string constants: relative paths to JSON files grouped by topic, and keys for passing
 * values between screens. Each path has the form Topic/language/name.json, with one Urdu copy
 * under ur and one English copy under en, so switching language changes only the middle folder.
 * Helplines and representatives have one national file plus one file per province. Issues have one
 * file per province. Service providers have one file per district.
 */
package com.sybenex.humqadam.utils

//Reference Directories
const val refDirectoryName = "refDirectoryName"
/**
 * Intent extra key. EmergencyServicesViewHolder reads this key and refDirectoryName from the list
 * activity's intent and copies both onto the contact details intent.
 */
const val subDirectoryName = "subDirectoryName"
/**
 * Like most keys here, its value is its own name, so renaming the constant leaves the stored key
 * string unchanged.
 */
const val district = "district"

//Issues
const val issues_sindh_filename_ur = "StepsGuide/ur/issues_sindh.json"
/**
 * Issue files exist only per province; there is no national issues path among these.
 */
const val issues_punjab_filename_ur = "StepsGuide/ur/issues_punjab.json"
const val issues_balochistan_filename_ur = "StepsGuide/ur/issues_balochistan.json"
const val issues_khyber_filename_ur = "StepsGuide/ur/issues_khyber.json"
/**
 * The English paths mirror the Urdu ones and differ only in the en folder.
 */
const val issues_sindh_filename_en = "StepsGuide/en/issues_sindh.json"
const val issues_punjab_filename_en = "StepsGuide/en/issues_punjab.json"
const val issues_balochistan_filename_en = "StepsGuide/en/issues_balochistan.json"
const val issues_khyber_filename_en = "StepsGuide/en/issues_khyber.json"

//Laws
const val laws_list_filename_ur = "Laws/ur/laws.json"
const val laws_list_filename_en = "Laws/en/laws.json"

/**
 * Keys for handing a law, an issue or a province from one screen to another.
 */
const val lawObject = "law"
const val issueObject = "issue"
const val province = "province"

//Helplines
const val national_helplines_list_filename_ur = "Helplines/ur/national_helplines_list.json"
const val sindh_helplines_list_filename_ur = "Helplines/ur/sindh_helplines_list.json"
const val punjab_helplines_list_filename_ur = "Helplines/ur/punjab_helplines_list.json"
/**
 * Helpline and representative paths spell the province baluchistan, while issue paths spell it
 * balochistan, so each path must match its own asset file name exactly.
 */
const val baluchistan_helplines_list_filename_ur = "Helplines/ur/baluchistan_helplines_list.json"
const val khyber_helplines_list_filename_ur = "Helplines/ur/khyber_helplines_list.json"
const val national_helplines_list_filename_en = "Helplines/en/national_helplines_list.json"
const val sindh_helplines_list_filename_en = "Helplines/en/sindh_helplines_list.json"
const val punjab_helplines_list_filename_en = "Helplines/en/punjab_helplines_list.json"
const val baluchistan_helplines_list_filename_en = "Helplines/en/baluchistan_helplines_list.json"
const val khyber_helplines_list_filename_en = "Helplines/en/khyber_helplines_list.json"

const val helplineType = "helplineType"

//Representatives
const val national_representatives_list_filename_ur = "Representatives/ur/national_representatives_list.json"
const val sindh_representatives_list_filename_ur = "Representatives/ur/sindh_representatives_list.json"
const val punjab_representatives_list_filename_ur = "Representatives/ur/punjab_representatives_list.json"
const val baluchistan_representatives_list_filename_ur = "Representatives/ur/baluchistan_representatives_list.json"
const val khyber_representatives_list_filename_ur = "Representatives/ur/khyber_representatives_list.json"
const val national_representatives_list_filename_en = "Representatives/en/national_representatives_list.json"
const val sindh_representatives_list_filename_en = "Representatives/en/sindh_representatives_list.json"
const val punjab_representatives_list_filename_en = "Representatives/en/punjab_representatives_list.json"
const val baluchistan_representatives_list_filename_en = "Representatives/en/baluchistan_representatives_list.json"
const val khyber_representatives_list_filename_en = "Representatives/en/khyber_representatives_list.json"

const val candidateType = "candidateType"

//Service Providers
const val service_providers_list_lahore_filename_ur = "ServiceProviders/ur/service_providers_list_lahore.json"
/**
 * There is one service provider file per District enum value, eight in each language. Jaffarabad
 * comes after Hyderabad here, although it is last in the enum.
 */
const val service_providers_list_vehari_filename_ur = "ServiceProviders/ur/service_providers_list_vehari.json"
const val service_providers_list_karachi_filename_ur = "ServiceProviders/ur/service_providers_list_karachi.json"
const val service_providers_list_hyderabad_filename_ur = "ServiceProviders/ur/service_providers_list_hyderabad.json"
const val service_providers_list_jaffarabad_filename_ur = "ServiceProviders/ur/service_providers_list_jaffarabad.json"
const val service_providers_list_peshawar_filename_ur = "ServiceProviders/ur/service_providers_list_peshawar.json"
const val service_providers_list_mardan_filename_ur = "ServiceProviders/ur/service_providers_list_mardan.json"
const val service_providers_list_quetta_filename_ur = "ServiceProviders/ur/service_providers_list_quetta.json"
const val service_providers_list_lahore_filename_en = "ServiceProviders/en/service_providers_list_lahore.json"
const val service_providers_list_vehari_filename_en = "ServiceProviders/en/service_providers_list_vehari.json"
const val service_providers_list_karachi_filename_en = "ServiceProviders/en/service_providers_list_karachi.json"
const val service_providers_list_hyderabad_filename_en = "ServiceProviders/en/service_providers_list_hyderabad.json"
const val service_providers_list_jaffarabad_filename_en = "ServiceProviders/en/service_providers_list_jaffarabad.json"
const val service_providers_list_peshawar_filename_en = "ServiceProviders/en/service_providers_list_peshawar.json"
const val service_providers_list_mardan_filename_en = "ServiceProviders/en/service_providers_list_mardan.json"
const val service_providers_list_quetta_filename_en = "ServiceProviders/en/service_providers_list_quetta.json"

const val policyType = "policyType"
const val emergencyServices = "emergencyServices"

//Contact Details
const val contact_details = "CONTACT_DETAILS"
/**
 * Extra key for the nature-of-service text. EmergencyServicesViewHolder puts this text next to the
 * ContactDetails object stored under contact_details, whose value is the only uppercase key in
 * this file.
 */
const val contact_details_description = "contact_details_description"
const val contact_details_type = "contact_details_type"
/**
 * All four representative keys spell representative in full in their values, so their values
 * differ from their constant names.
 */
const val contact_details_rep_affiliation = "contact_details_representative_affiliation"
const val contact_details_rep_gender = "contact_details_representative_gender"
const val contact_details_rep_party = "contact_details_representative_party"
const val contact_details_rep_seat_type = "contact_details_representative_seat_type"
