/*
 * Shows a button that stays disabled while a countdown from showTime milliseconds runs, labels it
 * with the whole seconds left, then enables it with a confirm label.
 */
package eu.kanade.tachiyomi.ui.main

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.delay

class AnnouncementContent(private val showTime: Long, private val activity: MainActivity) {

    @Composable
    fun Content() {
        // Remember keeps the remaining milliseconds across recompositions, and a showTime of zero
        // or less enables the button at once.
        val counter = remember { mutableStateOf(showTime) }
        TextButton(onClick = AnnouncementOnClick(activity = activity), enabled = counter.value <= 0, content = {
            Text(
                text = if (counter.value <= 0) {
                    stringResource(id = R.string.label_confirm)
                } else {
                    "${counter.value / 1000} ${stringResource(id = R.string.seconds)}"
                },
            )
        })

        // Counts the remaining time down in 100 ms steps until the button is enabled
        LaunchedEffect(Unit) {
            // A showTime that is not a multiple of 100 ends below zero, for example 250 goes to
            // -50, which still enables the button.
            while (counter.value > 0L) {
                delay(100)
                counter.value -= 100
            }
        }
    }
}
