package com.sybenex.humqadam.models.enums

import java.io.Serializable

//Districts that have service provider lists
enum class District: Serializable {
    /**
     * There is one service provider file per district, in Urdu and English, under
     * ServiceProviders.
     */
    Lahore,
    Vehari,
    Karachi,
    Hyderabad,
    Peshawar,
    Mardan,
    Quetta,
    Jaffarabad
}
