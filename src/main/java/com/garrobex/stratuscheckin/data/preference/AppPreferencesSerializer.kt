/*
 * Serializes AppPreferences as UTF-8 JSON with Moshi for an androidx DataStore. A fresh
 * AppPreferences is returned whenever the stored data is missing or unreadable.
 */
package com.garrobex.stratuscheckin.data.preference

import androidx.datastore.core.Serializer
import com.garrobex.stratuscheckin.domain.preference.repository.AppPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.InputStream
import java.io.OutputStream

object AppPreferencesSerializer : Serializer<AppPreferences> {
    private val adapter: JsonAdapter<AppPreferences> = Moshi.Builder()
        .build()
        .adapter(AppPreferences::class.java)

    /**
     * A new default instance is built on each access, so callers never share one mutable default.
     */
    override val defaultValue: AppPreferences
        get() = AppPreferences()

    override suspend fun readFrom(input: InputStream): AppPreferences {
        return try {
            // Reads the whole stream at once. A JSON null literal decodes to null and falls back
            // to the default.
            adapter.fromJson(input.readBytes().decodeToString())
                ?: defaultValue
        } catch (e: Exception) {
            // Corrupt data is logged and replaced by the default instead of making the DataStore
            // read fail.
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: AppPreferences, output: OutputStream) {
        // Writes the full JSON text; DataStore supplies the stream and owns replacing the file.
        val out = adapter.toJson(t)
        output.write(out.encodeToByteArray())
    }
}
