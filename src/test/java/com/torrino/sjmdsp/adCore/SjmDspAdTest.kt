/*
 * Tests the base ad class's loading, event reporting and activity lookup through TestAd. TestAd is
 * a subclass that loads Splash data and blocks until either items or an error arrives. Each test
 * builds its own activity and DspTestServer. The SDK is initialised only where a test calls
 * dsp.init, so the first load in loadErrors runs uninitialised. Server answers are changed by
 * overwriting a mode folder's Splash.json in the server's copied folder.
 */
package com.torrino.sjmdsp.adCore

import android.Manifest
import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import com.torrino.sjmdsp.DspTestServer
import com.torrino.sjmdsp.ad.assist.SjmDspAdError
import com.torrino.sjmdsp.adCore.assist.SjmDspActivityManager
import com.torrino.sjmdsp.adCore.assist.SjmDspAdErrorTypes
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData
import com.torrino.sjmdsp.adCore.report.SjmDspReport
import eu.kanade.tachiyomi.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SjmDspAdTest {
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = controller.get()
    private val dsp = DspTestServer()

    @After
    fun tearDown() = dsp.close()

    /**
     * adType "Splash" and the load type are set in init, before any load, and together they select
     * the Splash.json of the sdk or api folder that the server answers from.
     */
    private class TestAd(activity: Activity, loadType: Int) : SjmDspAd(activity, "sjm-splash", "place-1") {
        var items: List<*>? = null
        var error: SjmDspAdError? = null

        init {
            adType = "Splash"
            setAdLoadType(loadType)
        }

        override fun loadAdDataComplete(adItems: List<*>) { items = adItems }
        override fun loadAdDataError(error: SjmDspAdError) { this.error = error }

        fun load(): TestAd {
            loadAdDataFromServer()
            // Returns once either callback has fired. The field of the other callback then stays
            // null.
            waitUntil { items != null || error != null }
            return this
        }
    }

    /**
     * Overwrites the answer for mode "sdk" or "api" in the server's copied folder, and the next
     * load reads it.
     */
    private fun answer(mode: String, text: String) = File(dsp.folder, "$mode/Splash.json").writeText(text)

    @Test
    fun loadErrors() {
        // Before init is called, a load fails with the uninitialised-SDK error.
        assertSame(SjmDspAdErrorTypes.Error_SDK_UN_INIT, TestAd(activity, 0).load().error)
        dsp.init(activity)
        // An answer with code 200 but an empty ads list is treated as a no-data error, not as an
        // empty success.
        answer("sdk", """{"code": 200, "message": "ok", "data": {"ads": []}}""")
        assertSame(SjmDspAdErrorTypes.Error_SDK_NO_DATA, TestAd(activity, 0).load().error)
        // Any other code is passed through as the error's own code and message.
        answer("sdk", """{"code": 4003, "message": "no such place", "data": {}}""")
        val refused = TestAd(activity, 0).load().error!!
        assertEquals(4003 to "no such place", refused.errorCode to refused.errorMsg)
        // Nothing listens on loopback port 1, so the load fails with the network error. tearDown
        // clears the property again.
        System.setProperty("sjm.dsp.config.host", "127.0.0.1:1")
        assertSame(SjmDspAdErrorTypes.Error_SDK_NET, TestAd(activity, 0).load().error)
    }

    @Test
    fun sdkModeLoadsItemsAndReportsEachEventWithOnePingPerUrl() {
        dsp.init(activity)
        val item = TestAd(activity, 0).load().items!!.single() as SjmDspAdItemData
        assertEquals("trade-splash", item.trade_id)
        assertEquals("H5", item.adAction.type)
        // The width is sent as an integer: "320.7" becomes w=320 in the ping.
        item.bc_width = "320.7"
        // The same event is reported twice. Both reports are stored, but the URL is pinged only
        // once.
        repeat(2) { SjmDspReport.eventReport(item, "EVENT_SHOW") }
        waitUntil { dsp.server.pings().isNotEmpty() }
        // The extra 300 ms gives a duplicate ping time to arrive, so that single() would catch it.
        Thread.sleep(300)
        val ping = dsp.server.pings().single()
        // t must be a 13-digit millisecond timestamp, placed between ad and w.
        assertTrue(ping, Regex("""POST /track/show\?ad=splash-1&t=\d{13}&w=320""").matches(ping))
        val events = dsp.storedEvents(activity, "splash-1")
        // The database keeps the load event and both shows, oldest first.
        assertEquals(listOf("EVENT_LOAD", "EVENT_SHOW", "EVENT_SHOW"), events)
    }

    @Test
    fun apiModeNeedsADeviceIdAndMapsActToActions() {
        dsp.init(activity)
        // Without the phone-state permission and an IMEI, API mode fails with the no-device-id
        // error.
        assertSame(SjmDspAdErrorTypes.Error_SDK__NO_DEVICEID, TestAd(activity, 1).load().error)
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei("861234567890123")
        val items = TestAd(activity, 1).load().items!!.map { it as SjmDspAdItemData }
        // Each item's act value maps to one action type, kept in the order of the answer; the Open
        // item also carries its deep link.
        assertEquals(listOf("App", "Open", "H5"), items.map { it.adAction.type })
        assertEquals("examplebooks://open", items[1].dpk)
        assertEquals("trade-api", items[0].trade_id)
        assertEquals("An app download", items[0].adCard.desc)
        // The IMEI set above is sent in the body of the single API request.
        assertTrue(dsp.server.apiRequests().single().contains("\"imei\":\"861234567890123\""))
    }

    @Test
    fun activityManagerGivesTheSetActivityElseTheRunningOne() {
        // With no activity set, the manager returns the one that the controller started.
        assertSame(activity, SjmDspActivityManager.getInstance().currentActivity)
        val other = Robolectric.buildActivity(Activity::class.java).get()
        SjmDspActivityManager.getInstance().setCurrentActivity(other)
        assertSame(other, SjmDspActivityManager.getInstance().currentActivity)
    }
}
