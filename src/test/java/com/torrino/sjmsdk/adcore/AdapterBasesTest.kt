/*
 * Tests shared behaviour of the SDK's adapter base classes: error routing and ad id limits, event
 * uploads, limit types and the notify helpers. Small inner subclasses expose the protected
 * handlers these tests call. An EventServer on a free port receives the uploads, and its URL is
 * placed in the AdEventUploader property before any ad is built; tearDown closes the server and
 * clears the property. Listeners and overrides append short strings to calls, which each test
 * compares whole.
 */
package com.torrino.sjmsdk.adcore

import android.app.Activity
import com.torrino.sjmsdk.ad.SjmAdError
import com.torrino.sjmsdk.ad.SjmAdListener
import com.torrino.sjmsdk.ad.SjmSize
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoListener
import com.torrino.sjmsdk.ad.natives.SjmNativeAdData
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener
import com.torrino.sjmsdk.ad.natives.SjmNativeMoiveAdListener
import com.torrino.sjmsdk.adSdk.event.AdEventUploader
import com.torrino.sjmsdk.adcore.base.BaseAd
import com.torrino.sjmsdk.adcore.express.ExpressFullVideoFeedAd
import com.torrino.sjmsdk.adcore.natives.NativeAdBase
import com.torrino.sjmsdk.adcore.natives.NativeMovieAd
import com.torrino.sjmsdk.core.config.SjmSdkConfig
import eu.kanade.tachiyomi.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.EventServer

@RunWith(RobolectricTestRunner::class)
class AdapterBasesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val server = EventServer(0).also { System.setProperty(AdEventUploader.EVENT_URL_SETTING, it.url()) }
    private val calls = mutableListOf<String>()

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(AdEventUploader.EVENT_URL_SETTING)
    }

    /**
     * Waits for at least count uploads, then reads each body's event name. More than count may
     * come back if more have arrived.
     */
    private fun events(count: Int): List<String> {
        waitUntil { server.received().size >= count }
        return server.received().map { JSONObject(it).getString("event") }
    }

    /**
     * Exposes NativeAdBase's protected handleError and handleLoaded. Its listener records loads
     * and errors.
     */
    private inner class NativeAd(posId: String) : NativeAdBase(activity, posId, object : SjmNativeAdListener {
        override fun onSjmNativeAdLoaded(data: SjmNativeAdData?) { calls += "loaded" }
        override fun onSjmAdError(error: SjmAdError) { calls += "listener:${error.errorCode}" }
    }) {
        override fun loadAd() {}
        fun error(code: Int, message: String) = handleError(SjmAdError(code, message))
        fun loaded() = handleLoaded(null)
    }

    /**
     * The listener is a lambda that records only errors, with the prefix feed.
     */
    private inner class FeedAd(posId: String) : ExpressFullVideoFeedAd(activity, posId, SjmSize(), SjmExpressFeedFullVideoListener { calls += "feed:${it.errorCode}" }) {
        override fun loadAd(count: Int) {}
        fun loaded() = onSjmAdLoaded()
    }

    /**
     * Drives the show, click and error handlers so that their uploads can be observed. Its
     * listener records nothing.
     */
    private inner class MovieAd : NativeMovieAd(activity, null, "movie", object : SjmNativeMoiveAdListener {
        override fun onSjmAdLoad() {}
        override fun onSjmAdShown() {}
        override fun onSjmAdClicked() {}
        override fun onSjmVideoCompleted() {}
        override fun onSjmVideoSkip() {}
        override fun onSjmAdError(error: SjmAdError) {}
    }) {
        override fun loadAd() {}
        override fun play() {}
        override fun pause() {}
        fun show() = handleShow()
        fun click() = handleClick()
        fun error() = handleError(SjmAdError(3, "x"))
    }

    /**
     * onSjmAdError is overridden so that the notify helpers can be observed together with their
     * codes.
     */
    private inner class PlainAd : BaseAd(activity, "plain", object : SjmAdListener {
        override fun onSjmAdLoaded() {}
        override fun onSjmAdShow() { calls += "show" }
        override fun onSjmAdClicked() {}
    }) {
        override fun onSjmAdError(error: SjmAdError) { calls += "error:${error.errorCode}" }
        fun notifyEachError() { notifyNotLoaded(); notifyAlreadyShown(); notifyRenderFailed() }
        fun show() = onSjmAdShow()
    }

    @Test
    fun loadingErrorsLimitTheAdIdAndGoToTheRewardCallback() {
        val ad = NativeAd("native-1")
        ad.setRewardCallback { posId, _, error -> calls += "reward:$posId:${error.errorCode}" }
        // While loading is true, errors go to the reward callback with the position id instead of
        // to the listener.
        ad.loading = true
        ad.error(5004, "too often")
        ad.error(6000, "code 100135 reached")
        assertEquals(listOf("reward:native-1:5004", "reward:native-1:6000"), calls)
        // Both errors also limit native-1: 5004 with sub-code 0, and 6000 with 100135, which is
        // taken from the message text.
        assertTrue(SjmSdkConfig.instance().isAdIdLimited("native-1", 5004, 0))
        assertTrue(SjmSdkConfig.instance().isAdIdLimited("native-1", 6000, 100135))
        // After handleLoaded, a later error reaches the listener instead.
        ad.loaded()
        ad.error(5004, "later")
        assertEquals("listener:5004", calls.last())
    }

    @Test
    fun eachStepReachesTheEventServer() {
        val feed = FeedAd("feed-1")
        // startAd uploads Event_Start carrying ad-1, and the load adds Event_Load.
        feed.startAd("ad-1", "extra")
        feed.loaded()
        assertEquals(listOf("Event_Start", "Event_Load"), events(2))
        val movie = MovieAd()
        movie.show()
        movie.click()
        movie.error()
        // events(5) returns every upload so far, and drop(2) leaves the movie's three.
        assertEquals(listOf("Event_Show", "Event_Click", "Event_Error"), events(5).drop(2))
        assertEquals("ad-1", JSONObject(server.received()[0]).getString("adId"))
    }

    @Test
    fun aLimitTypeThatTurnsReportsOffUploadsNothing() {
        val limited = FeedAd("feed-2")
        // Limit type 1 turns off uploads for this ad alone: its start and load send nothing, while
        // feed-3's start still arrives.
        limited.setLimitType(1)
        limited.startAd("ad-2", "")
        limited.loaded()
        FeedAd("feed-3").startAd("ad-3", "")
        assertEquals(listOf("Event_Start"), events(1))
        // single() also fails if a limited upload arrived after the wait.
        assertEquals("ad-3", JSONObject(server.received().single()).getString("adId"))
    }

    @Test
    fun notifyHelpersGiveTheirCodesAndShowFollowsShowType() {
        val ad = PlainAd()
        // Not loaded, already shown and render failed give 999001, 999002 and 999004, in call
        // order.
        ad.notifyEachError()
        ad.show()
        ad.setShowType(1)
        // Only the first show is recorded, because after setShowType(1) a show records nothing.
        ad.show()
        assertEquals(listOf("error:999001", "error:999002", "error:999004", "show"), calls)
    }
}
