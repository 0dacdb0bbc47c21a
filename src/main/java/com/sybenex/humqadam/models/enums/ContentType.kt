package com.sybenex.humqadam.models.enums

import java.io.Serializable

//Use to determine the type of HashMap content in each JSON file
enum class ContentType: Serializable {
    /**
     * Data and Header tag each entry of a JSON file's HashMap so rows and section headings can be
     * told apart.
     */
    Data,
    Header,
    RepNameSpecial //For representative json file, where ContentType is at type and value both
}
