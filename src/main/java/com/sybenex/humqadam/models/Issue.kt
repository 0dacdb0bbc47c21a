/*
 * An issue entry parsed from JSON, whose getters trim the stored text so that sorting, matching
 * and headers ignore surrounding spaces.
 */
package com.sybenex.humqadam.models

import java.io.Serializable

class Issue(
    private val name: String = "",
    private val description: String = "",
    private val steps: String = ""
): Serializable {
    fun getName() = name.trim()
    fun getDescription() = description.trim()
    fun getSteps() = steps.trim()

    /**
     * Throws if the trimmed name is empty, because there is no character at index 0.
     */
    fun getNameFirstLetter() = getName()[0].toString()
}
