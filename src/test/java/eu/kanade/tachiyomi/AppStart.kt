/*
 * Walks the app from SplashAdScreenActivity to MainActivity under Robolectric with native
 * graphics, and saves a PNG of each window it reaches. start opens a LicenceServer, an AdServer
 * and an EventServer on free ports and passes their addresses on through system properties and the
 * default HTTPS socket factory. It then calls run while the servers are still open, so they close
 * only after the walk ends. run does the host's part step by step: it grants the storage request,
 * idles the main looper to let time pass, waits on views and Compose texts, and clicks Confirm
 * through its semantics action.
 */
package eu.kanade.tachiyomi

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import com.torrino.sjmdaly.R
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.main.SplashAdScreenActivity
import eu.kanade.tachiyomi.ui.main.allowStorage
import eu.kanade.tachiyomi.ui.main.startedActivities
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.AdServer
import standin.EventServer
import standin.LicenceServer
import java.io.File
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection

/**
 * The start command: starts the stand-in servers on this machine and launches the app from its
 * launcher, SplashAdScreenActivity, under Robolectric. It does the host's part alone (the user's
 * permission answers, time passing), saves a PNG of each window that it reaches in target/screens
 * and prints what each shows. Not one of the tests: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * The folder is created with its parents when the class is instantiated, relative to the test
     * run's working directory.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    /**
     * Draws the view at its laid-out size into an ARGB_8888 bitmap and writes it as PNG, then
     * prints the path with the caption shows. A view with zero width or height makes createBitmap
     * throw.
     */
    private fun save(name: String, view: View, shows: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(screens, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[$name] ${file.path}: $shows")
    }

    /**
     * Takes the last dialog in ShadowDialog's shown list that is still showing; last throws if
     * none is showing.
     */
    private fun dialogView() = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    @Test
    fun start() {
        // Port 0 gives each server a free port. The nested use blocks close the servers in reverse
        // order once run returns or throws.
        LicenceServer(Path.of("stubs/standin/app-info.json"), 0).use { licence ->
            AdServer(Path.of("stubs/standin/ads"), 0).use { ads ->
                EventServer(0).use { events ->
                    System.setProperty("verification.host", licence.host())
                    System.setProperty("sjm.dsp.config.host", ads.host())
                    System.setProperty("sjm.dsp.api.host", ads.apiHost())
                    // Every HttpsURLConnection opened afterwards in this JVM uses the AdServer's
                    // socket factory.
                    HttpsURLConnection.setDefaultSSLSocketFactory(ads.socketFactory())
                    System.setProperty("sjm.event.url", events.url())
                    run()
                }
            }
        }
    }

    private fun run() {
        // setup takes the activity through create, start, resume and visible, and idling the
        // looper then runs what it posted.
        val splash = Robolectric.buildActivity(SplashAdScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        save("1-splash", splash.window.decorView, "the application icon; the app asks for the storage permissions")
        allowStorage(splash)
        // The skip button shows before the ad image may have its drawable, so the image is awaited
        // on its own.
        waitUntil { splash.window.decorView.findViewById<View>(R.id.sjm_button_skip) != null }
        val skip = splash.window.decorView.requireViewById<TextView>(R.id.sjm_button_skip)
        waitUntil { splash.window.decorView.requireViewById<android.widget.ImageView>(R.id.sjm_image_ad).drawable != null }
        save("2-splash-ad", splash.window.decorView, "the splash ad from the stand-in ad server, with \"${skip.text}\"")
        // Six seconds of looper time let the splash ad run out, and single checks that exactly one
        // non-permission activity was started.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        val next: Intent = splash.startedActivities().single()
        println("The splash ad ended; the splash screen opens ${next.component?.shortClassName}")

        // The splash's own intent is replayed, so MainActivity gets whatever extras the splash
        // set.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        save("3-main", main.window.decorView, main.window.decorView.let { main.texts().joinToString(" | ") })
        save("4-announcement", dialogView(), "the announcement, its button counting down")
        // The button counts down first; each round advances looper time by 100 ms until "Confirm"
        // appears.
        waitUntil(advanceMillis = 100) { "Confirm" in main.texts() }
        save("5-announcement-confirm", dialogView(), main.texts().joinToString(" | "))
        // This clicks the node whose child shows Confirm by calling its OnClick action directly,
        // with no touch input.
        main.composeNodes().first { n -> n.children.any { "Confirm" in it.texts } }.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        save("6-main-key-screen", main.window.decorView, main.texts().joinToString(" | "))
    }
}
