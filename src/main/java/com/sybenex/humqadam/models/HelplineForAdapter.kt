package com.sybenex.humqadam.models

import com.sybenex.humqadam.models.enums.ContentType
import java.io.Serializable

/**
 * Helpline object for an adapter, optionally tagged with a header
 */
data class HelplineForAdapter(var type : ContentType = ContentType.Data, val data : Helpline?, val header : String = "") : Serializable
