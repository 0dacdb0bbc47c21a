/*
 * An adapter row: a Header row carries header text and null data, and a Data row carries an Issue.
 */
package com.sybenex.humqadam.models

import com.sybenex.humqadam.models.enums.ContentType
import java.io.Serializable

data class IssueForAdapter(
    var type: ContentType = ContentType.Data,
    val data: Issue?,
    val header: String = ""
): Serializable
