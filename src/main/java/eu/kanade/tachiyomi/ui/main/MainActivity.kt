package eu.kanade.tachiyomi.ui.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.theme.TachiyomiTheme
import eu.kanade.tachiyomi.ui.setting.VerificationScreen
import eu.kanade.tachiyomi.util.AdUtil
import eu.kanade.tachiyomi.util.VerificationUtil
import kotlinx.coroutines.launch
import uy.kohesive.injekt.injectLazy

/**
 * The main window: the licence-key screen, the announcement when the splash screen asks for it,
 * and a reward-video ad each time the reward time is over.
 */
class MainActivity : AppCompatActivity() {
    private val verificationUtil: VerificationUtil by injectLazy()

    var showAnnouncement by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The announcement comes with the app info, which the splash screen may not have loaded.
        showAnnouncement = savedInstanceState == null && intent.getBooleanExtra("needToShowAnnouncement", false) &&
            verificationUtil.hasApplicationInfo
        setContent {
            TachiyomiTheme {
                Navigator(VerificationScreen())
                if (showAnnouncement) {
                    AlertDialog(
                        onDismissRequest = {},
                        text = { Text(verificationUtil.applicationInfo.announcement) },
                        confirmButton = { AnnouncementContent(ANNOUNCEMENT_SHOW_TIME, this).Content() },
                    )
                }
            }
        }
        verificationUtil.onRewardTimeOver {
            if (AdUtil.canDisplayAd()) {
                lifecycleScope.launch {
                    AdUtil.displayRewardAd(this@MainActivity, verificationUtil.applicationInfo.rewardId)
                }
            }
        }
    }

    override fun onDestroy() {
        verificationUtil.deleteTimeOverListener()
        super.onDestroy()
    }

    companion object {
        /** How long, in milliseconds, the announcement's button counts down before it confirms. */
        const val ANNOUNCEMENT_SHOW_TIME = 5000L
    }
}
