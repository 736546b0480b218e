/*
 * A PreferenceStore backed by SharedPreferences, by default the app's private file named after its
 * package. Each getter returns a small object holding a read lambda and a write lambda. Nothing is
 * cached, so every get reads the current stored value and every set writes through.
 */
package tachiyomi.core.preference

import android.content.Context
import android.content.SharedPreferences

class AndroidPreferenceStore(
    context: Context,
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE),
) : PreferenceStore {
    /**
     * A stored null string reads back as the default.
     */
    override fun getString(key: String, defaultValue: String): Preference<String> =
        AndroidPreference({ getString(key, defaultValue) ?: defaultValue }) { putString(key, it) }

    override fun getLong(key: String, defaultValue: Long): Preference<Long> =
        AndroidPreference({ getLong(key, defaultValue) }) { putLong(key, it) }

    override fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> =
        AndroidPreference({ getBoolean(key, defaultValue) }) { putBoolean(key, it) }

    private inner class AndroidPreference<T>(
        private val read: SharedPreferences.() -> T,
        private val write: SharedPreferences.Editor.(T) -> Unit,
    ) : Preference<T> {
        override fun get(): T = sharedPreferences.read()

        /**
         * apply() writes to disk in the background but updates the in-memory value at once, so a
         * following get already sees the new value.
         */
        override fun set(value: T) = sharedPreferences.edit().apply { write(value) }.apply()
    }
}
