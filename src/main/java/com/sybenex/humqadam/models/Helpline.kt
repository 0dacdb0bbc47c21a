/*
 * Wraps a ContactDetails with a description and a type, and takes its name from the contact; each
 * text getter trims before returning.
 */
package com.sybenex.humqadam.models

import java.io.Serializable

class Helpline(
    description: String = "",
    type: String = "",
    contactDetails : ContactDetails
) : Serializable {
    val description = description
        get() = field.trim()
    /**
     * Lowercased, then capitalized, so " AMBULANCE" reads as "Ambulance".
     */
    val type = type
        get() = field.trim().toLowerCase().capitalize()
    val contactDetails = contactDetails
    val name: String
        get() = contactDetails.name.trim()

    val nameFirstLetter : String
        get() = contactDetails.name.take(1).trim()

    fun getHelpLineDescription() : String = if (description.isNotBlank()) description.trim() else ""
}
