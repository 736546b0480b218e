/*
 * Shows a key verification page with a text field for the key, a status line, a button that opens
 * a purchase link and a button that checks the key. The entered key, a busy flag, a pass flag and
 * whether an attempt has finished are held in remembered Compose state, seeded from the stored key
 * and activation flag in VerificationUtil. Pressing verify runs verifyKey in a coroutine, and its
 * result decides which message appears and whether input stays enabled. Once a key has passed, the
 * status line adds the days left, which calculateRemainingTime derives from the stored
 * remaining-time value.
 */
package eu.kanade.tachiyomi.ui.setting

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.util.VerificationUtil
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tachiyomi.presentation.core.components.material.Button
import tachiyomi.presentation.core.components.material.Scaffold
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class VerificationScreen : Screen() {
    // Looked up on each use, so the screen holds nothing that can't be saved with it.
    private val verificationUtil: VerificationUtil get() = Injekt.get()

    @Composable
    override fun Content() {
        val uriHandler = LocalUriHandler.current
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // Seeded from the stored key, so a saved key reappears when the screen reopens. remember
        // keeps typed text across recompositions.
        var key by remember { mutableStateOf(verificationUtil.keyRef.get()) }
        var verifying by remember { mutableStateOf(false) }
        // Starts from the stored activation flag, so an already activated install opens with input
        // locked and the success line shown.
        var verificationPassed by remember { mutableStateOf(verificationUtil.activatedRef.get()) }
        // Stays false until the first verify attempt completes, so no failure message appears
        // before the user has tried.
        var showVerificationText by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        Scaffold(topBar = {
            AppBar(
                title = stringResource(R.string.verification),
                navigateUp = { navigator.pop() },
            )
        }) {
            Box(Modifier.fillMaxSize(), Alignment.Center) {
                Column(
                    Modifier.padding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Input is locked once a key has passed and while a check runs, so the key
                    // cannot change during the call. The verify button below is gated by the same
                    // condition.
                    val keyInputEnable = !verificationPassed && !verifying
                    TextField(
                        value = key,
                        onValueChange = { key = it },
                        enabled = keyInputEnable,
                        label = { Text(stringResource(R.string.key)) },
                    )
                    // Success is shown whenever the key has passed. Failure is shown only after an
                    // attempt has finished and none is running, so an earlier failure text hides
                    // during a retry.
                    if ((!verifying && showVerificationText) || verificationPassed) {
                        val verifyMsg =
                            if (verificationPassed) buildString {
                                append(stringResource(R.string.verification_success))
                                append(", ")
                                append(stringResource(R.string.label_remaining))
                                append(' ')
                                // The stored remaining-time value is passed on as epoch
                                // milliseconds, meaning an end instant rather than a length of
                                // time.
                                append(
                                    calculateRemainingTime(verificationUtil.keyRemainingTimeRef.get().toLong())
                                )
                            } else stringResource(R.string.verification_fail)
                        Text(verifyMsg)
                    }
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // If no app can handle ACTION_VIEW for this URL, startActivity throws
                        // ActivityNotFoundException. Without the app info there is no URL to open.
                        Button(onClick = {
                            if (verificationUtil.hasApplicationInfo) {
                                val intent = Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        verificationUtil.applicationInfo.purchaseUrl
                                    )
                                )
                                context.startActivity(intent)
                            }
                        }) { Text(stringResource(R.string.how_to_get_a_key)) }
                        Button(onClick = {
                            coroutineScope.launch(Dispatchers.IO) {
                                // Setting verifying first disables the field and the button and
                                // hides any earlier result until verifyKey returns.
                                // showVerificationText is set before verifying is cleared, so the
                                // status line comes back already holding the new result.
                                verifying = true
                                verificationPassed = verificationUtil.verifyKey(key)
                                showVerificationText = true
                                verifying = false
                            }
                        }, modifier = Modifier.align(Alignment.CenterVertically),
                            enabled = !verificationPassed && !verifying
                        ) {
                            Text(stringResource(R.string.verify))
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns an epoch-millisecond instant into whole days from now. Both ends are local date-times
     * in the system zone, and Duration.toDays truncates toward zero. For example, an instant 3
     * days 20 hours ahead gives "3" plus the fixed suffix, one 10 hours ahead gives "0", and one
     * 30 hours in the past gives "-1".
     */
    fun calculateRemainingTime(timestamp: Long): String {
        val localDate =
            Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDateTime()
        val duration = Duration.between(LocalDateTime.now(), localDate)
        return duration.toDays().toString() + "天"
    }
}
