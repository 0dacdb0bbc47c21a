/*
 * Holds one law's name, description and link text for the federal level, each province and ICT.
 * The fields are private, so callers read them only through the getters, which trim surrounding
 * whitespace. Serializable lets a whole law be passed along as one object.
 */
package com.sybenex.humqadam.models

import java.io.Serializable

class Law(
    private val name: String = "",
    private val description: String = "",
    private val federalLinks: String = "",
    private val punjabLinks: String = "",
    private val sindhLinks: String = "",
    private val kpLinks: String = "",
    private val balochistanLinks: String = "",
    private val ictLinks: String = "",
) : Serializable {
    fun getName(): String {
        return name.trim()
    }

    /**
     * Reads the first character of the trimmed name, so leading spaces never become the letter.
     * The trimmed name must not be empty.
     */
    fun getNameFirstLetter(): String {
        return getName()[0].toString()
    }

    fun getDescription(): String {
        return description.trim()
    }

    fun getFederalLinks(): String {
        return federalLinks.trim()
    }

    fun getPunjabLinks(): String {
        return punjabLinks.trim()
    }

    fun getSindhLinks(): String {
        return sindhLinks.trim()
    }

    fun getKpLinks(): String {
        return kpLinks.trim()
    }

    fun getBalochistanLinks(): String {
        return balochistanLinks.trim()
    }

    fun getIctLinks(): String {
        return ictLinks.trim()
    }
}
