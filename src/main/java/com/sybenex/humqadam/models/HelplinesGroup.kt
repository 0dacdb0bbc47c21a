/*
 * Groups helplines under one service label, trimmed when read; the helpline array can be replaced.
 */
package com.sybenex.humqadam.models

import java.io.Serializable

class HelplinesGroup(
    service: String = "",
    subServices: Array<Helpline>
) : Serializable {
    val service = service
        get() = field.trim()
    var subServices = subServices
}
