/*
 * Holds a reusable composable lambda that draws the filled play-arrow icon.
 */
package eu.kanade.presentation.manga

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The null content description leaves the icon unannounced, so any spoken label must come from the
 * control that holds it.
 */
val playIcon: @Composable (() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.PlayArrow,
        contentDescription = null,
    )
}
