/*
 * Exposes the default kotlinx ProtoBuf format as parser; the class opts in because that format is
 * marked experimental.
 */
package eu.kanade.tachiyomi.data.backup

import android.content.Context
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf

@OptIn(ExperimentalSerializationApi::class)
class BackupCreator(private val context: Context) {
    val parser = ProtoBuf
}
