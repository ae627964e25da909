/*
 * Creates Gson that writes null fields and parses dates in a compact fourteen-digit pattern.
 */
package app.net.http

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonFactory {
    const val DATE_FORMAT = "yyyyMMddHHmmss"
    fun createGson(): Gson {
        return GsonBuilder().setDateFormat(DATE_FORMAT).serializeNulls().create()
    }
}
