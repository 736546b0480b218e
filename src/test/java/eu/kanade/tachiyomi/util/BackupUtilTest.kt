/*
 * Checks BackupUtil.decodeBackup on files in the application's cache folder. The same
 * ProtoBuf-encoded Backup, written once plain and once gzip-compressed, decodes to equal objects.
 * A path with no file behind it raises FileNotFoundException.
 */
package eu.kanade.tachiyomi.util

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupPreference
import eu.kanade.tachiyomi.data.backup.models.BackupSerializer
import eu.kanade.tachiyomi.data.backup.models.BackupSource
import eu.kanade.tachiyomi.data.backup.models.BackupSourcePreferences
import kotlinx.serialization.protobuf.ProtoBuf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileNotFoundException
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class BackupUtilTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun gzipAndPlainBackupsDecodeAlike() {
        val backup = Backup(
            listOf(BackupSource("Local", 0)),
            listOf(BackupSourcePreferences("source_1", listOf(BackupPreference("lang", "en")))),
        )
        // assertEquals relies on Backup's equals to compare the decoded contents.
        val bytes = ProtoBuf.encodeToByteArray(BackupSerializer, backup)
        val plain = File(context.cacheDir, "plain.proto").apply { writeBytes(bytes) }
        val gzip = File(context.cacheDir, "backup.proto.gz")
        // use closes the stream, which writes the gzip trailer; without it the file would be cut
        // short.
        GZIPOutputStream(gzip.outputStream()).use { it.write(bytes) }
        val fromPlain = BackupUtil.decodeBackup(context, Uri.fromFile(plain))
        assertEquals(backup, fromPlain)
        // The gzip result is compared with the plain one, which has just been checked against the
        // source.
        assertEquals(fromPlain, BackupUtil.decodeBackup(context, Uri.fromFile(gzip)))
    }

    @Test(expected = FileNotFoundException::class)
    fun missingFileThrows() {
        // This file is never created.
        BackupUtil.decodeBackup(context, Uri.fromFile(File(context.cacheDir, "none.proto")))
    }
}
