/*
 * Two-value enum that marks a list as national or provincial in scope.
 */
package com.sybenex.humqadam.models.enums

import java.io.Serializable

enum class TerritoryType: Serializable {
    National, Provincial
}
