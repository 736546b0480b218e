package eu.kanade.tachiyomi.util

import android.content.Context
import android.net.Uri

import eu.kanade.tachiyomi.data.backup.BackupCreator
import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupSerializer

import java.io.FileNotFoundException

import okio.GzipSource
import okio.buffer
import okio.source

/**
 * Object with helpers for interacting with backups
 */
object BackupUtil {
    /**
     * Decode a backup from the given uri, unpacking it first if it is gzip-compressed
     *
     * @param context Context
     * @param uri location of the backup
     * @return the decoded backup
     */
    @Throws(FileNotFoundException::class)
    fun decodeBackup(context: Context, uri: Uri): Backup {
        val backupCreator = BackupCreator(context)
        // The !! turns a null stream from openInputStream into a NullPointerException.
        return context.contentResolver.openInputStream(uri)!!
            .source()
            .buffer()
            .let { source -> source.peek().run { require(2); if (readShort() == 0x1f8bu.toShort()) GzipSource(source).buffer() else source } }
            .use { backupCreator.parser.decodeFromByteArray(BackupSerializer, it.readByteArray()) }
    }
}
