package com.sybenex.humqadam.models.enums

import java.io.Serializable

//Use to determine whether police station or medical facility
enum class EmergencyServices: Serializable {
    /**
     * Police or Medical decides which emergency list a service provider entry belongs to.
     */
    Police,
    Medical
}
