/*
 * Holds a source's display name and numeric id in a protobuf-serializable form, built from a live
 * Source by copyFrom and compared by value on both fields.
 */
package eu.kanade.tachiyomi.data.backup.models

import eu.kanade.tachiyomi.source.Source
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The name falls back to empty when field 1 is absent, while sourceId has no default and must be
 * decoded.
 */
@Serializable
class BackupSource(
    @ProtoNumber(1) val name: String = "",
    @ProtoNumber(2) val sourceId: Long,
) {
    companion object {
        fun copyFrom(source: Source): BackupSource {
            return BackupSource(
                name = source.name,
                sourceId = source.id,
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackupSource) return false

        if (name != other.name) return false
        return sourceId == other.sourceId
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + sourceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "BackupSource(name=$name, sourceId=$sourceId)"
    }
}
