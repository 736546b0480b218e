/*
 * Tests VerificationScreen inside a voyager Navigator in a bare ComponentActivity, against a
 * LicenceServer. The init order matters: the server starts, its host goes into verification.host,
 * the application info is loaded, and only then is the content set. Every helper walks the nodes
 * afresh through composeNodes: node finds a node by its text, field by its SetText action, and
 * click by a clickable node showing the text or a node whose child shows it.
 */
package eu.kanade.tachiyomi.ui.setting

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.composeNodes
import eu.kanade.tachiyomi.texts
import eu.kanade.tachiyomi.ui.main.VerificationUtilProvider
import eu.kanade.tachiyomi.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.LicenceServer
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class VerificationScreenTest {
    private val server = LicenceServer(Path.of("stubs/standin/app-info.json"), 0)
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    init {
        System.setProperty("verification.host", server.host())
        runBlocking { VerificationUtilProvider().loadApplicationInfo().getOrThrow() }
        activity.setContent { Navigator(VerificationScreen()) }
    }

    @After
    fun tearDown() {
        // Compose's main dispatcher stops for good if a test ends with its dispatch still queued.
        ShadowLooper.idleMainLooper()
        server.close()
        System.clearProperty("verification.host")
    }

    private fun node(text: String) = activity.composeNodes().first { text in it.texts }

    private fun field() = activity.composeNodes().first { SemanticsActions.SetText in it.config }

    private fun click(text: String) {
        // && binds before ||, so the OnClick check covers only the case where the node holds the
        // text itself. A node matched through its child is expected to have OnClick, and the !! in
        // the next line throws if its action is null.
        val button = activity.composeNodes().first { n -> n.children.any { text in it.texts } || text in n.texts && SemanticsActions.OnClick in n.config }
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun keyAndEmptyKeyAreRefusedWithTheFieldStillEnabled() {
        // The empty key takes the same path as a wrong one; both rounds reuse the field, so the
        // second SetText replaces the first text.
        for (key in listOf("some-key", "")) {
            field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(key))
            click("Verify")
            // The failure text showing with the field enabled again marks the end of the check.
            waitUntil { "Verification failed" in activity.texts() && SemanticsProperties.Disabled !in field().config }
            assertFalse(SemanticsProperties.Disabled in node("Verify").config)
        }
        // Neither attempt leaves the app activated.
        assertFalse(VerificationUtilProvider().activatedRef.get())
    }

    @Test
    fun howToGetAKeyOpensThePurchaseUrl() {
        click("How to get a key")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The URL comes from app-info.json as served by LicenceServer; VerificationUtilTest checks
        // the same value as purchaseUrl.
        assertEquals("https://shop.example/key", intent.dataString)
    }

    @Test
    fun remainingTimeCountsWholeDays() {
        val hour = 3_600_000L
        val screen = VerificationScreen()
        // 36 hours gives "1天" and 12 hours gives "0天", so part days are dropped rather than
        // rounded. The milliseconds between the two clock reads cross no day boundary.
        assertEquals("1天", screen.calculateRemainingTime(System.currentTimeMillis() + 36 * hour))
        assertEquals("0天", screen.calculateRemainingTime(System.currentTimeMillis() + 12 * hour))
    }
}
