/*
 * Hands out Preference objects by key; a key that is not yet stored reads as its default of empty,
 * zero or false.
 */
package tachiyomi.core.preference

interface PreferenceStore {
    fun getString(key: String, defaultValue: String = ""): Preference<String>

    fun getLong(key: String, defaultValue: Long = 0): Preference<Long>

    fun getBoolean(key: String, defaultValue: Boolean = false): Preference<Boolean>
}
