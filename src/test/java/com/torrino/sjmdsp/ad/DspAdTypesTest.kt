/*
 * Runs each ad type of the DSP SDK under Robolectric against the ad server that DspTestServer
 * builds from a temporary copy of the ad files, and checks views, timers and callbacks. Each test
 * gets a fresh activity whose content is a FrameLayout container, a server with the SDK
 * initialised on that activity, and a calls list that recorder-made listeners fill with
 * "method:args" strings. A test loads an ad and waits on the calls list or on the server's pings.
 * It then drives the UI by clicking, by firing the shadow video view's listeners, or by advancing
 * the main looper's clock. tearDown closes the server and clears the SDK's init flag and database
 * holder, so the next test starts anew.
 */
package com.torrino.sjmdsp.ad

import android.Manifest
import android.app.Activity
import android.media.MediaPlayer
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torrino.sjmdaly.R
import com.torrino.sjmdsp.DspTestServer
import com.torrino.sjmdsp.loadAds
import com.torrino.sjmdsp.recorder
import com.torrino.sjmdsp.renderFeedFullVideo
import com.torrino.sjmdsp.view.AdRewardVideoView
import com.torrino.sjmdsp.view.NetImageView
import com.torrino.sjmdsp.view.ShowImageDialog
import eu.kanade.tachiyomi.waitUntil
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DspAdTypesTest {
    /**
     * setup() takes the activity through create, start and resume, so the views added to it are
     * attached and visible.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The content view of the activity: splash and banner ads are placed here, and the banner's
     * width is read from its first child.
     */
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * JUnit builds a new instance for each test, so each test gets its own server. init runs after
     * the server is built, because the server's constructor sets the host properties and the SSL
     * factory that the SDK's requests use.
     */
    private val dsp = DspTestServer().also { it.init(activity) }
    /**
     * Recorder listeners fill this with entries such as "onRewardVideoAdLoaded:trade-reward",
     * where the method name is joined to its arguments by colons and an error argument is given as
     * its error code.
     */
    private val calls = mutableListOf<String>()

    @After
    fun tearDown() = dsp.close()

    /**
     * Matches a whole entry, so a callback that takes arguments must be named with them, as in
     * "onRewardVideoAdLoaded:trade-reward".
     */
    private fun waitFor(call: String) = waitUntil { call in calls }

    @Test
    fun splashShowsTicksOverAndSkipDismisses() {
        // One listener serves both load modes and the later show-before-load case. calls is
        // cleared between runs, so each assertion sees only one ad's callbacks.
        val listener = recorder(SjmDspSplashAdListener::class.java, calls)
        // API mode (1) needs a device id; its items carry no duration and count the same 5 seconds.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setImei("861234567890123")
        for (loadType in listOf(0, 1)) {
            // loadAndShow loads the ad and then places it in container, where the skip view is
            // looked up.
            SjmDspSplashAd(activity, listener, "sjm-splash", "place", 3000, loadType).loadAdAndShow(container)
            waitFor("onSplashAdShow")
            val skip = container.requireViewById<TextView>(R.id.sjm_button_skip)
            assertEquals("跳过 5", skip.text.toString())
            // Only the main looper's simulated clock moves, so exactly 4.5 s pass and the number
            // in the label goes from 5 down to 1.
            ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS)
            assertEquals("跳过 1", skip.text.toString())
            // One more second brings the total to 5.5 s, past the end of the countdown. That ends
            // the splash with tick-over only.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The comparison is exact: an ending by tick-over raises neither onSplashAdSkip nor
            // onSplashAdDismissed.
            assertEquals(listOf("onSplashAdLoaded", "onSplashAdShow", "onSplashAdTickOver"), calls)
            calls.clear()
        }
        // Asked to show before it has loaded, it shows once the load completes.
        SjmDspSplashAd(activity, listener, "sjm-splash", "place", 3000, 0).apply { showAd(container) }.loadAd()
        waitFor("onSplashAdShow")
        // The skip view is clicked before the countdown ends, which gives skip followed by
        // dismissed.
        container.requireViewById<TextView>(R.id.sjm_button_skip).performClick()
        // Idling 5 s after the skip checks that no late tick-over arrives, because the exact list
        // below would then contain it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(listOf("onSplashAdLoaded", "onSplashAdShow", "onSplashAdSkip", "onSplashAdDismissed"), calls)
    }

    @Test
    fun bannerShowsInItsContainerAndReportsItsSize() {
        SjmDspBannerAd(activity, "sjm-banner", "place", recorder(SjmDspBannerAdListener::class.java, calls), container, 0).loadAd()
        // Show is reported once the banner is in container, and its only child is then the image
        // view.
        waitFor("onBannerAdShow")
        assertTrue(container.getChildAt(0) is NetImageView)
        // Idling the main looper runs the posted work that leads to the show ping. The ping's w
        // parameter must equal the image view's laid-out width.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        waitUntil { dsp.server.pings().isNotEmpty() }
        // single() fails if more than one ping arrived, so the banner pings show exactly once.
        assertEquals("POST /track/show?ad=banner-1&w=${container.getChildAt(0).width}", dsp.server.pings().single())
    }

    @Test
    fun interstitialShowsInADialogThatCloseCloses() {
        val ad = SjmDspInterstitialAd(activity, recorder(SjmDspInterstitialAdListener::class.java, calls), "sjm-interstitial", "place")
        ad.loadAd()
        waitFor("onInterstitialAdLoaded")
        ad.showAd()
        // getLatestDialog returns the dialog that showAd has just opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Closing is synchronous: the close callback is recorded and the dialog is dismissed
        // before performClick returns, with no idling of the looper.
        dialog.requireViewById<View>(R.id.sjm_button_close).performClick()
        assertEquals(listOf("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdClosed"), calls)
        assertFalse(dialog.isShowing)
        // Built without a view, the dialog shows the content that its caller sets.
        val plain = ShowImageDialog(activity).apply { setContentView(TextView(activity)) }
        plain.show()
        assertTrue(plain.isShowing)
    }

    /** The host's part: the device's player, prepared with a 3-second video. */
    private fun preparedPlayer() = MediaPlayer().apply {
        // The shadow player needs media info registered for a data source before prepare. This
        // entry gives a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), ShadowMediaPlayer.MediaInfo(3000, 0))
        setDataSource("video")
        prepare()
    }

    /** Loads and shows the reward-video ad, whose video view then gets [player] prepared. */
    private fun showRewardVideo(player: MediaPlayer): AdRewardVideoView {
        val ad = SjmDspRewardVideoAd(activity, recorder(SjmDspRewardVideoAdListener::class.java, calls), "sjm-reward", "place")
        ad.loadAd()
        // The loaded callback carries the trade id, so the wait must name it.
        // onRewardVideoAdVideoCached is recorded before it, as the full list in the next test
        // shows.
        waitFor("onRewardVideoAdLoaded:trade-reward")
        ad.showAD(activity)
        // The dialog's content view holds the ad view as its first child.
        val view = ShadowDialog.getLatestDialog().requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as AdRewardVideoView
        // The video view must already point at the server's media video before preparation is
        // simulated.
        assertTrue(shadowOf(view.adMediaView.videoView).videoURIString.endsWith("/media/video.mp4"))
        // Firing the shadow's prepared listener with the host's player starts the view's playback
        // logic. Volume changes made later land on this same player.
        shadowOf(view.adMediaView.videoView).onPreparedListener.onPrepared(player)
        return view
    }

    @Test
    fun rewardVideoPlaysCountsDownMutesAndRewardsOnCompletion() {
        val player = preparedPlayer()
        val view = showRewardVideo(player)
        val video = shadowOf(view.adMediaView.videoView)
        // The countdown starts at the video's duration in whole seconds: 3000 ms gives "3".
        assertEquals("3", view.countDownButton.text.toString())
        assertEquals(View.VISIBLE, view.infoView.visibility)
        // The close button stays hidden until the video completes.
        assertEquals(View.GONE, view.closeButton.visibility)
        // Mute swaps the button to the unmute drawable and sets the player's volume to 0.
        view.muteButton.performClick()
        assertEquals(R.drawable.sjm_splash_unmute, shadowOf(view.muteButton.drawable).createdFromResId)
        assertEquals(0f, shadowOf(player).leftVolume)
        // Completion shows the close button and pays the reward. Reward is recorded after
        // complete, and close comes only with the click.
        video.onCompletionListener.onCompletion(player)
        assertEquals(View.VISIBLE, view.closeButton.visibility)
        view.closeButton.performClick()
        assertEquals(
            listOf("onRewardVideoAdVideoCached", "onRewardVideoAdLoaded:trade-reward", "onRewardVideoAdShow",
                "onRewardVideoAdVideoComplete", "onRewardVideoAdReward:trade-reward", "onRewardVideoAdClose"),
            calls,
        )
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Closed, the view neither polls the released player nor sets its volume.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // A next scheduled time of Duration.ZERO means nothing is left queued on the main looper,
        // so the view's polling stopped when it closed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
        view.muteButton.performClick()
        assertEquals(0f, shadowOf(player).leftVolume)
    }

    @Test
    fun rewardVideoErrorWhilePlayingClosesTheAdWithTheError() {
        val player = preparedPlayer()
        val view = showRewardVideo(player)
        // The error reaches the view through the shadow's error listener. The ad turns it into an
        // error callback with code 90005 and dismisses its dialog.
        shadowOf(view.adMediaView.videoView).onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertEquals("onRewardVideoAdError:90005", calls.last())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun fullVideoLoadsAndShows() {
        // The full-video ad reports through the reward-video listener interface, so its callbacks
        // carry onRewardVideo names and the trade-fullvideo id.
        val ad = SjmDspFullVideoAd(activity, recorder(SjmDspRewardVideoAdListener::class.java, calls), "sjm-fullvideo", "place")
        ad.loadAd()
        waitFor("onRewardVideoAdLoaded:trade-fullvideo")
        ad.showAd()
        // showAd reports show synchronously, before any looper idling.
        assertEquals("onRewardVideoAdShow", calls.last())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun feedRendersEachImageLocationsLayout() {
        // Asking for 5 must yield five ads in a fixed order: a plain image, then the Left, Top,
        // Right and Bottom layouts.
        val ads = loadAds(SjmDspFeedAdProvider.FeedAdProviderListener::class.java) {
            SjmDspFeedAdProvider(activity, "sjm-feed", "place", it, 0).loadAd(5)
        }
        // render builds each ad's view and reports success to that ad's listener, which gives five
        // onFeedAdRenderSucceed entries.
        val views = ads.map { ad ->
            (ad as SjmDspFeedAd).setAdListener(recorder(SjmDspFeedAdListener::class.java, calls))
            ad.render()
            ad.adView
        }
        assertTrue(views[0] is NetImageView)
        // index + 1 skips the plain image ad at views[0].
        for ((index, location) in listOf("Left", "Top", "Right", "Bottom").withIndex()) {
            val view = views[index + 1] as ViewGroup
            assertEquals(location, view.requireViewById<TextView>(R.id.sjm_textView_title).text.toString())
            assertTrue(view.requireViewById<TextView>(R.id.sjm_textView_desc).text.isNotEmpty())
            // The image comes before the text for Left and Top and after it for Right and Bottom.
            // The location is passed as the failure message.
            val imageFirst = view.getChildAt(0) is NetImageView
            assertEquals(location, location == "Left" || location == "Top", imageFirst)
        }
        assertEquals(5, calls.count { it.startsWith("onFeedAdRenderSucceed") })
    }

    @Test
    fun feedFullVideoRendersItsView() {
        // Loads the single feed full-video ad, attaches a recorder and renders it. Render success
        // is its only callback so far.
        val view = renderFeedFullVideo(activity, calls)
        assertEquals("Example Books", view.infoView.titleTextView.text.toString())
        assertEquals("立即下载", view.infoView.stateButton.text.toString())
        assertTrue(calls.single().startsWith("onRenderSuccess"))
        // Tapped while playing, the play button shows, and hides 2 s later on the UI thread alone.
        container.addView(view)
        // The simulated preparation puts the view into the playing state that the tap below needs.
        shadowOf(view.adMediaView.videoView).onPreparedListener.onPrepared(preparedPlayer())
        view.performClick()
        assertEquals(View.VISIBLE, view.playButton.visibility)
        // After 2.5 s of real time the hide has only been queued, so the button is still visible.
        // Only idling the main looper runs it, so the hide takes place on the UI thread.
        Thread.sleep(2500)
        assertEquals(View.VISIBLE, view.playButton.visibility)
        ShadowLooper.idleMainLooper()
        assertEquals(View.INVISIBLE, view.playButton.visibility)
    }

    @Test
    fun nativeBindViewReportsShowAndClickAndNeedsAContainer() {
        // Loads count native ads. Even a request for 2 yields a single ad, which single() below
        // requires.
        val nativeAds = { count: Int ->
            loadAds(SjmDspNativeAdProvider.NativeAdProviderListener::class.java) {
                SjmDspNativeAdProvider(activity, "sjm-native", "place", it).loadAd(count)
            }
        }
        val ad = nativeAds(2).single() as SjmDspNativeAd
        ad.setAdListener(recorder(SjmDspNativeAdListener::class.java, calls))
        // Binding to container reports show. A click on the container then reports click and sends
        // the click ping.
        ad.bindView(container)
        container.performClick()
        waitUntil { dsp.server.pings().isNotEmpty() }
        // The ping list is compared whole, so no other ping may appear alongside the click ping.
        assertEquals(listOf("POST /track/click?ad=native-1"), dsp.server.pings())
        assertEquals(2, calls.size)
        assertTrue(calls[0].startsWith("onAdShow") && calls[1].startsWith("onAdClicked"))
        val unbound = nativeAds(1).single() as SjmDspNativeAd
        unbound.setAdListener(recorder(SjmDspNativeAdListener::class.java, calls))
        // Binding to null fails with an error, whose code 10001 is the last recorded argument.
        unbound.bindView(null)
        assertTrue(calls.last().endsWith(":10001"))
    }
}
