/*
 * Holds one representative's constituency, gender, positions, party and seat type, and keeps the
 * name in ContactDetails. The getters return this text trimmed or reformatted for display. Gender
 * and seat type are lowercased and then have their first letter capitalized, so "RESERVED SEAT"
 * shows as "Reserved seat". The two name-and-constituency strings differ only in having a space or
 * a line break before the bracketed constituency.
 */
package com.sybenex.humqadam.models

import java.io.Serializable

class Representative(
    private val constituency: String = "",
    private val gender: String = "",
    private val positionsHeld: String = "",
    private val party: String = "",
    private val seatType: String = "",

    val contactDetails: ContactDetails
) : Serializable {

    fun getName(): String {
        return contactDetails.name.toString()
    }

    fun getNameFirstLetter(): String {
        // ContactDetails trims the name, as Law does; an empty name gives an empty letter.
        return contactDetails.name.take(1)
    }

    fun getConstituency(): String {
        return constituency.trim()
    }

    fun getGender(): String {
        return gender.trim().toLowerCase().capitalize()
    }

    fun getPositionsHeld(): String {
        return positionsHeld.trim()
    }

    fun getParty(): String {
        return party.trim()
    }

    fun getSeatType(): String {
        return seatType.trim().toLowerCase().capitalize()
    }

    fun getNameAndConstituencyForListing(): String {
        return "${contactDetails.name.trim()} (${getConstituency().trim()})"
    }

    fun getNameAndConstituencyForContactDetails(): String {
        return "${contactDetails.name.trim()}\n(${getConstituency().trim()})"
    }
}
