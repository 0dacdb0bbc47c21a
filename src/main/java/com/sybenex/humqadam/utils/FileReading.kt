package com.sybenex.humqadam.utils

import android.content.Context
import java.io.IOException

/**
 * Reads a whole asset file as text and closes the stream through use. Any IOException, such as a
 * missing file, makes the function return null.
 */
fun getJsonDataFromAsset(context: Context, fileName: String): String? {
    val jsonString: String
    try {
        jsonString = context.assets.open(fileName).bufferedReader()
            .use { it.readText() }
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        return null
    }
    return jsonString
}
