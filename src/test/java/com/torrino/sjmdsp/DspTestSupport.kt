package com.torrino.sjmdsp

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAd
import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAdListener
import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAdProvider
import com.torrino.sjmdsp.adCore.db.SjmDspDbManager
import com.torrino.sjmdsp.core.init.DspInit
import com.torrino.sjmdsp.view.AdFeedFullVideoView
import org.xutils.db.DbManagerImpl
import standin.AdServer
import java.io.File
import java.nio.file.Files
import javax.net.ssl.HttpsURLConnection

/** A stand-in ad server over a copy of stubs/standin/ads, with the DSP SDK pointed at it. */
class DspTestServer : AutoCloseable {
    val folder: File = Files.createTempDirectory("ads").toFile().also { File("stubs/standin/ads").copyRecursively(it) }
    val server = AdServer(folder.toPath(), 0)

    init {
        System.setProperty("sjm.dsp.config.host", server.host())
        System.setProperty("sjm.dsp.api.host", server.apiHost())
        HttpsURLConnection.setDefaultSSLSocketFactory(server.socketFactory())
        // xUtils keeps the first application and its databases for the process; a test starts anew.
        Class.forName("org.xutils.x\$Ext").getDeclaredField("app").apply { isAccessible = true }.set(null, null)
        (DbManagerImpl::class.java.getDeclaredField("DAO_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    fun init(activity: Activity) = DspInit.getSingleton().init(activity, "sjm-app")

    /** The events that sjm_dsp.db holds for an ad, oldest first. */
    fun storedEvents(context: Context, adItemId: String): List<String> =
        SQLiteDatabase.openDatabase(context.getDatabasePath("sjm_dsp.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT event FROM sjm_dsp_report WHERE ad_item_id = ? ORDER BY times", arrayOf(adItemId)).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        }

    override fun close() {
        server.close()
        System.clearProperty("sjm.dsp.config.host")
        System.clearProperty("sjm.dsp.api.host")
        DspInit.getSingleton().hasInit = false
        // The database holder lives as long as the process; each test's application gets its own.
        SjmDspDbManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

/** A listener of any interface that records the name of each callback, with its arguments. */
fun <T> recorder(type: Class<T>, calls: MutableList<String>): T = type.cast(
    java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        calls += (listOf(method.name) + (args?.map { if (it is com.torrino.sjmdsp.ad.assist.SjmDspAdError) it.errorCode else it } ?: emptyList()))
            .joinToString(":")
        null
    },
)

/** Loads ads through a provider whose listener is of [type], and waits for the list it gives. */
fun <T> loadAds(type: Class<T>, load: (T) -> Unit): List<*> {
    var ads: List<*>? = null
    load(type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, args ->
        ads = args?.firstOrNull() as? List<*> ?: ads
        null
    }))
    eu.kanade.tachiyomi.waitUntil { ads != null }
    return ads!!
}

/** The stand-in server's feed full-video ad, loaded and rendered, its callbacks recorded in [calls]. */
fun renderFeedFullVideo(activity: Activity, calls: MutableList<String>): AdFeedFullVideoView {
    val ad = loadAds(SjmDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener::class.java) {
        SjmDspFeedFullVideoAdProvider(activity, "sjm-feedvideo", "place", it).loadAd(1)
    }.single() as SjmDspFeedFullVideoAd
    ad.setAdListener(recorder(SjmDspFeedFullVideoAdListener::class.java, calls))
    ad.render()
    return ad.adView as AdFeedFullVideoView
}
