/*
 * Groups SubService entries under one service name, which the getter returns trimmed.
 */
package com.sybenex.humqadam.models

import java.io.Serializable

class Service(
    private val service: String = "",
    var subServices: Array<SubService>
) : Serializable {
    fun getService(): String {
        return service.trim()
    }
}
