/*
 * Groups one source's saved preferences under its key for protobuf backups, with value equality
 * over the key and the whole list.
 */
package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class BackupSourcePreferences(
    @ProtoNumber(1) val sourceKey: String,
    @ProtoNumber(2) val prefs: List<BackupPreference>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackupSourcePreferences) return false

        if (sourceKey != other.sourceKey) return false
        // List equality is element-wise and order-sensitive, so the same preferences in another
        // order count as different.
        if (prefs != other.prefs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sourceKey.hashCode()
        result = 31 * result + prefs.hashCode()
        return result
    }

    override fun toString(): String {
        return "BackupSourcePreferences(sourceKey=$sourceKey, prefs=$prefs)"
    }
}
