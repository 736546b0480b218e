/*
 * Renders each piece of TrackInfoDialogComposables, plus playIcon, in one Column of a bare
 * ComponentActivity, then checks the texts shown and the width of each icon. Label pieces take a
 * RowScope, so each one sits in a Row and is passed this. Icons sit in a tagged Box so their node
 * can be found by test tag.
 */
package eu.kanade.tachiyomi.ui.manga.track

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import eu.kanade.presentation.manga.playIcon
import eu.kanade.tachiyomi.composeNodes
import eu.kanade.tachiyomi.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackDialogPiecesTest {
    @Test
    fun eachLambdaShowsItsTextOrIcon() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val pieces = TrackInfoDialogComposables
        activity.setContent {
            Column {
                Row { pieces.removeTrackCancelLabel(this) }
                Row { pieces.removeTrackRemoveLabel(this) }
                Box(Modifier.testTag("removeTrackIcon")) { pieces.removeTrackIcon() }
                pieces.removeDateTitle()
                Row { pieces.removeDateCancelLabel(this) }
                Row { pieces.removeDateOkLabel(this) }
                Box(Modifier.testTag("removeDateIcon")) { pieces.removeDateIcon() }
                Box(Modifier.testTag("play")) { playIcon() }
            }
        }
        val nodes = activity.composeNodes()
        val texts = nodes.flatMap { it.texts }
        // Texts come in tree order, so this also checks the order the labels are placed in; the
        // icons add no text.
        assertEquals(listOf("Cancel", "Remove", "Remove date?", "Cancel", "OK"), texts)
        // 24 dp in pixels at the device's density, truncated; for example, density 1.0 gives 24
        // and density 2.0 gives 48.
        val iconSize = (24 * activity.resources.displayMetrics.density).toInt()
        for (tag in listOf("removeTrackIcon", "removeDateIcon", "play")) {
            val box = nodes.single { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            // The tag is the assertion message, so a failure names the icon whose width differs.
            assertEquals(tag, iconSize, box.size.width)
        }
    }
}
