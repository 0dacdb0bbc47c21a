/*
 * One list row: a Header holding text, or Data holding one SubService.
 */
package com.sybenex.humqadam.models

import com.sybenex.humqadam.models.enums.ContentType
import java.io.Serializable

data class ServiceForAdapter(var type: ContentType = ContentType.Data, val data: SubService?, val header: String = ""):Serializable
