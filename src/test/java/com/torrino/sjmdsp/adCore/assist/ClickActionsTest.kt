/*
 * Tests what a click on a rendered ad does for each action type. H5 opens the page activity, Open
 * tries a deep link before falling back to the page, App downloads a file and starts the
 * installer, and an unknown type stores an error event. Each test gets an activity, a
 * DspTestServer with the SDK initialised on it, and a calls list of recorded callbacks. Results
 * are read from the activity's next started intent, the events stored in sjm_dsp.db, and the
 * server's pings.
 */
package com.torrino.sjmdsp.adCore.assist

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.torrino.sjmdaly.R
import com.torrino.sjmdsp.DspTestServer
import com.torrino.sjmdsp.SjmDspPageActivity
import com.torrino.sjmdsp.ad.SjmDspFeedAd
import com.torrino.sjmdsp.ad.SjmDspFeedAdListener
import com.torrino.sjmdsp.ad.SjmDspFeedAdProvider
import com.torrino.sjmdsp.ad.SjmDspNativeAd
import com.torrino.sjmdsp.ad.SjmDspNativeAdListener
import com.torrino.sjmdsp.ad.SjmDspNativeAdProvider
import com.torrino.sjmdsp.loadAds
import com.torrino.sjmdsp.recorder
import com.torrino.sjmdsp.renderFeedFullVideo
import eu.kanade.tachiyomi.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClickActionsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val dsp = DspTestServer().also { it.init(activity) }
    private val calls = mutableListOf<String>()

    @After
    fun tearDown() = dsp.close()

    /** The feed ads of the stand-in server, rendered; loadType 1 loads them in API mode. */
    private fun feedAds(loadType: Int): List<SjmDspFeedAd> {
        // API mode serves Feed from the Splash answer copied under that name. It also needs the
        // phone-state permission and an IMEI before it loads.
        if (loadType == 1) {
            File(dsp.folder, "api/Splash.json").copyTo(File(dsp.folder, "api/Feed.json"))
            shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei("861234567890123")
        }
        val ads = loadAds(SjmDspFeedAdProvider.FeedAdProviderListener::class.java) {
            // Three ads are loaded. Each gets its recorder before render, so that render and click
            // callbacks land in calls.
            SjmDspFeedAdProvider(activity, "sjm-feed", "place", it, loadType).loadAd(3)
        }
        return ads.map { (it as SjmDspFeedAd).apply { setAdListener(recorder(SjmDspFeedAdListener::class.java, calls)); render() } }
    }

    /**
     * requireViewById throws if the rendered view has no sjm_image_ad, so each tested ad must
     * include an image.
     */
    private fun SjmDspFeedAd.clickImage() = adView.requireViewById<android.view.View>(R.id.sjm_image_ad).performClick()

    private fun assertPageActivityStartedFor(page: String) {
        // Half a second of idling lets posted work run before the started intent is read.
        // nextStartedActivity also removes that intent from the queue.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName(activity, SjmDspPageActivity::class.java), intent.component)
        assertTrue(intent.hasCategory("sjmDsp__PageCategory"))
        // The same intent is then used to start a real SjmDspPageActivity, whose first content
        // child must be a WebView that has loaded the page.
        val pageActivity = Robolectric.buildActivity(SjmDspPageActivity::class.java, intent).setup().get()
        val webView = pageActivity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun h5StartsThePageActivityWhichLoadsThePage() {
        // In SDK mode, the third feed ad carries the H5 action and the item id feed-top.
        val ad = feedAds(0)[2]
        ad.clickImage()
        assertTrue(calls.last().startsWith("onFeedAdClicked"))
        assertPageActivityStartedFor("http://${dsp.server.host()}/media/page.html")
        assertTrue("EVENT_CLICK" in dsp.storedEvents(activity, "feed-top"))
    }

    @Test
    fun openStartsTheDeepLinkOrFallsBackToThePage() {
        val ads = feedAds(1)
        // Registers an activity that handles VIEW intents with the examplebooks scheme, so the
        // deep link resolves.
        shadowOf(activity.packageManager).addActivityIfNotPresent(ComponentName("com.example.books", "com.example.books.Main"))
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            ComponentName("com.example.books", "com.example.books.Main"),
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("examplebooks"); addCategory(Intent.CATEGORY_DEFAULT) },
        )
        // checkActivities(true) makes startActivity throw for an intent that no activity resolves.
        // That is what sends the second click below to the page.
        shadowOf(activity.application).checkActivities(true)
        ads[1].clickImage()
        assertEquals("examplebooks://open", shadowOf(activity).nextStartedActivity.dataString)
        // A resolved deep link stores its start and page-open events after the click, and pings
        // the deeplink URL once.
        assertEquals(listOf("EVENT_LOAD", "EVENT_CLICK", "EVENT_START_DP", "EVENT_PAGE_OPEN"), dsp.storedEvents(activity, "api-open"))
        waitUntil { dsp.server.pings().isNotEmpty() }
        assertEquals(listOf("POST /track/deeplink?ad=api-open"), dsp.server.pings())
        // Once the handler is removed, the same click can no longer start the deep link and opens
        // the page instead.
        shadowOf(activity.packageManager).removeActivity(ComponentName("com.example.books", "com.example.books.Main"))
        ads[1].clickImage()
        assertPageActivityStartedFor("http://${dsp.server.host()}/media/page.html")
    }

    @Test
    fun appDownloadsMovesThroughItsStatesAndStartsTheInstaller() {
        val view = renderFeedFullVideo(activity, calls)
        val states = mutableListOf(view.infoView.stateButton.text.toString())
        // Every label change is collected, so the intermediate states can still be checked after
        // the download has finished.
        view.infoView.stateButton.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { states += s.toString() }
        })
        view.infoView.stateButton.performClick()
        // Waits for the final expected label. The first recorded label is the text shown before
        // the click, and the next one is matched by prefix only.
        waitUntil { "立即安装" in states }
        assertEquals("立即下载", states.first())
        assertTrue(states.drop(1).first().startsWith("下载中"))
        val installer = shadowOf(activity).nextStartedActivity
        // The installer intent is typed as an Android package archive.
        assertEquals("application/vnd.android.package-archive", installer.type)
        val apk = File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "example-books.apk")
        // The file in the app's external Downloads directory must match the server's app.apk byte
        // for byte.
        assertEquals(File(dsp.folder, "media/app.apk").readBytes().toList(), apk.readBytes().toList())
        assertEquals(
            listOf("EVENT_LOAD", "EVENT_CLICK", "EVENT_DOWNLOAD_START", "EVENT_DOWNLOAD_SUCCESS", "EVENT_INSTALL_START"),
            dsp.storedEvents(activity, "feedvideo-1"),
        )
    }

    @Test
    fun anUnknownActionTypeReportsAnError() {
        val native = File(dsp.folder, "sdk/Native.json")
        // Rewrites the native answer so that its Wechat_mini action type becomes Unknown.
        native.writeText(native.readText().replace("\"Wechat_mini\"", "\"Unknown\""))
        val ad = loadAds(SjmDspNativeAdProvider.NativeAdProviderListener::class.java) {
            SjmDspNativeAdProvider(activity, "sjm-native", "place", it).loadAd(1)
        }.single() as SjmDspNativeAd
        val container = FrameLayout(activity)
        ad.apply { setAdListener(recorder(SjmDspNativeAdListener::class.java, calls)) }.bindView(container)
        container.performClick()
        // The click is stored and then followed by an error event, because Unknown matches no
        // action type.
        assertEquals(listOf("EVENT_LOAD", "EVENT_CLICK", "EVENT_ERROR"), dsp.storedEvents(activity, "native-1"))
    }
}
