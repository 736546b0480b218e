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

/**
 * Each lambda is stored once in this object, so every caller reuses the same instance.
 */
internal object `ComposableSingletons$TrackInfoDialogKt` {

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so these can be passed
     * as button labels.
     */
    val lambda_1: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.action_cancel))
    }

    val lambda_2: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.action_remove))
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val lambda_3: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
        )
    }

    val lambda_4: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.track_remove_date_conf_title),
            textAlign = TextAlign.Center,
        )
    }

    val lambda_5: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.action_cancel))
    }

    val lambda_6: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.action_ok))
    }

    val lambda_7: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
        )
    }
}
