/*
 * Tests the launch path under Robolectric: the splash ad handing over to MainActivity, the splash
 * when the licence host cannot be reached, the announcement countdown, and a reward ad after the
 * reward time. Two top-level helpers are shared with AppStart. startedActivities drains the
 * shadow's queue of started intents, so a second call returns only intents started since the
 * first. allowStorage answers the splash's permission request. Each test instance opens its own
 * LicenceServer and DspTestServer and sets verification.host before any activity is built;
 * tearDown idles the looper, closes both servers and clears the property.
 */
package eu.kanade.tachiyomi.ui.main

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.torrino.sjmdaly.R
import com.torrino.sjmdsp.DspTestServer
import com.torrino.sjmdsp.view.AdRewardVideoView
import com.torrino.sjmsdk.SjmSdk
import eu.kanade.tachiyomi.composeNodes
import eu.kanade.tachiyomi.texts
import eu.kanade.tachiyomi.util.resetAdUtil
import eu.kanade.tachiyomi.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import standin.LicenceServer
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** The activities that the activity started, less the permission requests. */
fun Activity.startedActivities(): List<Intent> =
    generateSequence { shadowOf(this).nextStartedActivity }.filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }.toList()

/** The host's part on the splash screen: the user allows the storage permissions that it asks for. */
fun allowStorage(activity: Activity) {
    // Advances looper time 16 ms per round until the activity has asked for a permission, so the
    // request exists before it is answered.
    waitUntil(advanceMillis = 16) { shadowOf(activity).lastRequestedPermission != null }
    val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // Only the two storage permissions are granted to later checks, whatever the request asked
    // for.
    shadowOf(activity.application).grantPermissions(*storage)
    val request = shadowOf(activity).lastRequestedPermission
    // Reports every requested permission as granted under the request's own code, including any
    // that is not a storage permission.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
}

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * JUnit makes one instance per test method, so each test gets its own servers.
     */
    private val licence = LicenceServer(Path.of("stubs/standin/app-info.json"), 0)
    private val dsp = DspTestServer()

    /**
     * This runs after the property initializers, so licence already has its host.
     */
    init {
        System.setProperty("verification.host", licence.host())
    }

    @After
    fun tearDown() {
        // Compose's main dispatcher stops for good if a test ends with its dispatch still queued.
        ShadowLooper.idleMainLooper()
        licence.close()
        dsp.close()
        // Clearing the property keeps a test that changed it, such as the server-down one, from
        // reaching the next.
        System.clearProperty("verification.host")
    }

    @Test
    fun splashAdLeadsToMainActivityWithTheAnnouncement() {
        val splash = Robolectric.buildActivity(SplashAdScreenActivity::class.java).setup().get()
        allowStorage(splash)
        waitUntil { splash.window.decorView.findViewById<View>(R.id.sjm_button_skip) != null }
        // The splash stays open while the ad shows.
        assertFalse(splash.isFinishing)
        // Six seconds of looper time end the ad; the splash then finishes and starts MainActivity
        // with needToShowAnnouncement set.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        val next = splash.startedActivities().single()
        assertEquals(ComponentName(splash, MainActivity::class.java), next.component)
        assertTrue(next.getBooleanExtra("needToShowAnnouncement", false))
    }

    @Test
    fun splashLogsAndLeavesWhenTheAppInfoServerIsDown() {
        // Port 1 on the loopback address is set before the splash is built, so its load of the
        // application info fails.
        System.setProperty("verification.host", "127.0.0.1:1")
        val splash = Robolectric.buildActivity(SplashAdScreenActivity::class.java).setup().get()
        // Back is consumed on the splash, with onKeyDown returning true, before the permission is
        // answered.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        allowStorage(splash)
        // Waits for the first Timber log line; the test then expects exactly one, at ERROR level.
        waitUntil { ShadowLog.getLogsForTag("Timber").isNotEmpty() }
        assertEquals(android.util.Log.ERROR, ShadowLog.getLogsForTag("Timber").single().type)
        assertTrue(splash.isFinishing)
        // MainActivity opens on the licence-key screen, with no announcement to show.
        val main = Robolectric.buildActivity(MainActivity::class.java, splash.startedActivities().single()).setup().get()
        assertFalse(main.showAnnouncement)
        // Nor has "How to get a key" a page to open.
        main.composeNodes().first { n -> n.children.any { "How to get a key" in it.texts } }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(main.startedActivities().isEmpty())
    }

    private fun startMain(announcement: Boolean): MainActivity {
        // Loads the application info from the LicenceServer on the test thread before MainActivity
        // is built; getOrThrow fails the test if the load fails.
        runBlocking { VerificationUtilProvider().loadApplicationInfo().getOrThrow() }
        // A bare intent that carries only the announcement extra.
        val intent = Intent().putExtra("needToShowAnnouncement", announcement)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun announcementCountsDownThenConfirmCloses() {
        val main = startMain(announcement = true)
        val announcement = VerificationUtilProvider().applicationInfo.announcement
        // The announcement text from the loaded info must be among the texts of the window and its
        // dialogs.
        assertTrue(announcement in main.texts())
        // A lambda rather than a value, so each call walks the current node tree again.
        val button = { main.composeNodes().first { n -> n.children.any { it.texts.any { t -> "seconds" in t || t == "Confirm" } } } }
        // The button starts at "5 seconds" and disabled.
        assertEquals(listOf("5 seconds"), button().children.flatMap { it.texts })
        assertTrue(SemanticsProperties.Disabled in button().config)
        // The count runs in real time, in 100 ms steps.
        waitUntil(advanceMillis = 100) { button().children.flatMap { it.texts } == listOf("Confirm") }
        assertFalse(SemanticsProperties.Disabled in button().config)
        button().config[SemanticsActions.OnClick].action!!.invoke()
        // After the click, the announcement is gone from every window.
        assertFalse(announcement in main.texts())
    }

    @Test
    fun aRewardAdIsShownWhenTheRewardTimeIsOver() {
        // An end time one second in the past is written to AdUtil's grace-period file.
        resetAdUtil(firstLaunch = false).writeText("${System.currentTimeMillis() - 1000}")
        val main = startMain(announcement = false)
        // Initialises SjmSdk with the app id from the loaded application info.
        SjmSdk.init(main, VerificationUtilProvider().applicationInfo.appId)
        // 121 seconds of looper time pass before the test looks for the ad dialog.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val content = ShadowDialog.getLatestDialog().requireViewById<android.view.ViewGroup>(android.R.id.content)
        // The newest dialog's content root must hold an AdRewardVideoView as its first child.
        assertTrue(content.getChildAt(0) is AdRewardVideoView)
    }
}
