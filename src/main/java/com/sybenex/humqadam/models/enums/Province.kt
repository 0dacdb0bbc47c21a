package com.sybenex.humqadam.models.enums

import java.io.Serializable

//Use to determine province of user
enum class Province: Serializable {
    /**
     * Each province has its own issues, helplines and representatives files in both languages.
     */
    Punjab,
    Sindh,
    Balochistan,
    KhyberPakhtunkhwa
}
