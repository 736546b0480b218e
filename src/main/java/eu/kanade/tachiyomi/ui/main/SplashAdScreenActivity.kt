/*
 * Shows a full-screen splash ad at launch and then moves on to MainActivity. onCreate composes the
 * app icon beneath a FrameLayout host and requests the two storage permissions. Once the
 * write-storage request returns, it loads the application info, initializes SjmSdk with the appId,
 * and fetches the splash ad into that host. The ad callbacks that end the splash, and a failed
 * info load, all leave through the overridden finish().
 */
package eu.kanade.tachiyomi.ui.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.kwai.video.hodor.util.Timber
import com.torrino.sjmsdk.SjmSdk
import com.torrino.sjmsdk.ad.SjmAdError
import com.torrino.sjmsdk.ad.SjmSplashAd
import com.torrino.sjmsdk.ad.SjmSplashAdListener
import eu.kanade.presentation.theme.TachiyomiTheme
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.util.VerificationUtil
import kotlinx.coroutines.launch
import uy.kohesive.injekt.injectLazy

class SplashAdScreenActivity : AppCompatActivity() {

    /**
     * Assigned only in the success branch of the application-info load, so reading it before that,
     * or after a failed load, throws UninitializedPropertyAccessException.
     */
    lateinit var splashAd: SjmSplashAd

    /**
     * Resolved through Injekt on first access, which happens inside the coroutine started by the
     * write-storage permission result.
     */
    private val verificationUtil: VerificationUtil by injectLazy()

    @OptIn(ExperimentalPermissionsApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TachiyomiTheme {
                CompositionLocalProvider(
                    LocalTextStyle provides MaterialTheme.typography.bodySmall,
                    LocalContentColor provides MaterialTheme.colorScheme.onBackground,
                ) {
                    val coroutineScope = rememberCoroutineScope()
                    // Remembered so that one FrameLayout instance is both returned by the
                    // AndroidView factory and passed to fetchAndShowIn. A new instance on
                    // recomposition would put the ad into a view that is not on screen.
                    val layout = remember { FrameLayout(this@SplashAdScreenActivity) }
                    // No result callback is given, so this request only asks for the permission
                    // and starts nothing.
                    val readStoragePermissionState = rememberPermissionState(Manifest.permission.READ_EXTERNAL_STORAGE)
                    // The result lambda ignores the granted flag, so loading starts after the
                    // write request returns whether or not permission was granted.
                    val writeStoragePermissionState = rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        coroutineScope.launch {
                            verificationUtil.loadApplicationInfo().onSuccess {
                                // The appId comes from the loaded result, while the splash id
                                // passed below is read from verificationUtil.applicationInfo.
                                SjmSdk.init(this@SplashAdScreenActivity, it.appId)
                                splashAd = SjmSplashAd(
                                    this@SplashAdScreenActivity,
                                    object : SjmSplashAdListener {
                                        override fun onSjmAdLoadTimeOut() {
                                            finish()
                                        }

                                        override fun onSjmAdTickOver() {
                                            finish()
                                        }

                                        // Loaded, shown and clicked need no action; the activity
                                        // stays open until a closing callback arrives.
                                        override fun onSjmAdLoaded() {
                                        }

                                        override fun onSjmAdShow() {
                                        }

                                        // Logged with println rather than Timber, then the splash
                                        // ends like the other closing callbacks.
                                        override fun onSjmAdError(error: SjmAdError) {
                                            println("Splash ad error: ${error.errorCode} - ${error.errorMsg}")
                                            finish()
                                        }

                                        override fun onSjmAdDismissed() {
                                            finish()
                                        }

                                        override fun onSjmAdClicked() {
                                        }
                                    },
                                    verificationUtil.applicationInfo.splashId,
                                    3,
                                )
                                // The permission check runs before the fetch, and the ad is then
                                // rendered into the remembered layout that AndroidView displays.
                                splashAd.checkAndRequestPermission()
                                splashAd.fetchAndShowIn(layout)
                            }.onFailure {
                                // A failed info load never touches the SDK and goes straight to
                                // MainActivity through the overridden finish().
                                Timber.e(it.message)
                                finish()
                            }
                        }
                    }
                    // Keyed on Unit, so both requests are launched once when this enters
                    // composition, read first and write second. The ad flow depends on the second.
                    LaunchedEffect(key1 = Unit) {
                        readStoragePermissionState.launchPermissionRequest()
                        writeStoragePermissionState.launchPermissionRequest()
                    }
                    // Box stacks its children in order, so the centred icon sits underneath the
                    // full-size ad container and stays visible until the ad draws over it.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        Image(
                            painterResource(R.drawable.ic_application_icon),
                            "application icon",
                            modifier = Modifier
                                .size(128.dp)
                                .align(Alignment.Center),
                        )
                        AndroidView(
                            factory = {
                                layout
                            },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }
    }

    // The back key is swallowed while the splash screen is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> when (event.action) {
                // Only ACTION_DOWN is consumed. Other back-key actions, and every other key, fall
                // through to the default handling.
                KeyEvent.ACTION_DOWN -> true
                else -> super.onKeyDown(keyCode, event)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Every exit path (app info not loaded, timeout, tick over, error, dismiss) goes through here,
     * so each call opens MainActivity with the announcement flag before this activity closes.
     */
    override fun finish() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("needToShowAnnouncement", true)
        startActivity(intent)
        super.finish()
    }
}
