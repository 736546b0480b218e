/*
 * Holds ready-made composable lambdas for the labels, title and icons of two confirmation prompts,
 * one for removing a tracked entry and one for removing a date. Each value lives in an object, so
 * it is built once and the same lambda instance is handed out on every use.
 */
package eu.kanade.tachiyomi.ui.manga.track

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import eu.kanade.tachiyomi.R

internal object TrackInfoDialogComposables {

    /**
     * The RowScope receiver lets this lambda fill slots whose content is laid out in a row, such
     * as button content.
     */
    val removeTrackCancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.action_cancel))
    }

    val removeTrackRemoveLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.action_remove))
    }

    /**
     * A null contentDescription makes accessibility services skip the icon, so the surrounding
     * text has to carry the meaning.
     */
    val removeTrackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
        )
    }

    /**
     * The title is centred, so it still looks aligned when it wraps onto several lines.
     */
    val removeDateTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.track_remove_date_conf_title),
            textAlign = TextAlign.Center,
        )
    }

    val removeDateCancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.action_cancel))
    }

    val removeDateOkLabel: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.action_ok))
    }

    /**
     * This builds the same delete icon as removeTrackIcon but is kept as a separate value, so the
     * date prompt can be changed without affecting the track prompt.
     */
    val removeDateIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
        )
    }
}
