/*
 * Holds one contact's name, city, website and arrays of phone numbers, emails and addresses, and
 * is Serializable.
 */
package com.sybenex.humqadam.models

import java.io.Serializable

class ContactDetails(
    _name: String = "",
    _contacts: Array<String> = emptyArray(),
    _emails: Array<String> = emptyArray(),
    _addresses: Array<String> = emptyArray(),
    _city: String = "",
    _website: String = ""
) : Serializable {
    /**
     * Stored text is kept as given and only trimmed when read, so "  City Hospital " reads back as
     * "City Hospital".
     */
    var name = _name
        get() = field.trim()
    var city = _city
        get() = field.trim()
    var website = _website
        get() = field.trim()
    var contacts = _contacts
    var emails = _emails
    var addresses = _addresses
}
