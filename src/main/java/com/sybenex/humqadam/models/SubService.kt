/*
 * Wraps a provider's contact details with normalising getters for display, sorting and search, and
 * falls back to localized placeholders when no address or contact exists.
 */
package com.sybenex.humqadam.models

import android.content.Context

import com.sybenex.humqadam.R

import java.io.Serializable
import java.util.Locale

class SubService(natureOfService: String = "", type: String = "", val contactDetails: ContactDetails): Serializable{
    val natureOfService: String = natureOfService
        get() = field.trim()
    /**
     * Trimmed, lowercased in the default locale, then given a capital first letter, so " POLICE "
     * becomes "Police".
     */
    val type: String = type
        get() = field.trim().lowercase(Locale.getDefault()).capitalize()

    val name: String
        get() = contactDetails.name.trim()
    /**
     * An empty name gives an empty letter.
     */
    val nameFirstLetter: String
        get() = contactDetails.name.take(1)

    /**
     * Only the first listed address is used; getFirstContact follows the same fallback pattern.
     */
    fun getFirstAddress(context: Context) : String{
        return if (contactDetails.addresses.isNotEmpty()){
            contactDetails.addresses[0].trim()
        } else{
            context.getString(R.string.sp_address_unavailable)
        }
    }

    fun getFirstContact(context: Context) : String{
        return if (contactDetails.contacts.isNotEmpty()){
            contactDetails.contacts[0].trim()
        } else{
            context.getString(R.string.sp_phone_unavailable)
        }
    }
    val serviceNature: String
        get() = if (!natureOfService.isBlank()){
            natureOfService.trim()
        } else{
            ""
        }
}
