/*
 * One list row: a Header holding text and no representative, or Data holding one.
 */
package com.sybenex.humqadam.models

import com.sybenex.humqadam.models.enums.ContentType
import java.io.Serializable

data class RepresentativeForAdapter(var type: ContentType = ContentType.Data,val data: Representative?,val header: String = ""):Serializable
