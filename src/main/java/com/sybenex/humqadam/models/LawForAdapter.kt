/*
 * One list row: a Header holding letter text, or Data holding one law.
 */
package com.sybenex.humqadam.models

import com.sybenex.humqadam.models.enums.ContentType
import java.io.Serializable

data class LawForAdapter(var type: ContentType = ContentType.Data, val data: Law?, val header: String = ""):Serializable
