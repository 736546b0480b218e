/*
 * Decides whether ads may be shown, and shows a rewarded video ad. On first launch it writes a
 * timestamp three to five days ahead into a file in the shared Documents folder, and ads stay off
 * until that time passes. The answer is computed once and then cached in memory. displayRewardAd
 * suspends until the ad SDK reports a load error, a show error or a close.
 */
package eu.kanade.tachiyomi.util

import android.app.Activity
import android.os.Environment

import com.torrino.sjmsdk.ad.SjmAdError
import com.torrino.sjmsdk.ad.SjmRewardVideoAd
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener

import java.io.File
import java.util.Calendar

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import tachiyomi.core.preference.PreferenceStore

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object AdUtil {
    private val configFile: File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "loader")

    private var initialized = false
    private var canDisplayAd = true

    private val preferenceStore: PreferenceStore = Injekt.get()

    private val isFirstLaunchRef = preferenceStore.getBoolean("isFirstLaunch", true)
    private val isFirstLaunch: Boolean
        get() = isFirstLaunchRef.get()

    fun canDisplayAd(): Boolean {
        // After the first call the cached answer is returned, even once the stored end time has
        // passed.
        if (initialized) return canDisplayAd
        canDisplayAd = canDisplayAdInitialize()
        initialized = true
        return canDisplayAd
    }

    // The config file holds the time in millis until which no ads are shown.
    private fun canDisplayAdInitialize(): Boolean = runCatching {
        // The flag is cleared only after the file is written, so if writing throws, the next
        // launch tries again.
        if (isFirstLaunch) {
            configFile.createNewFile()
            configFile.writeText(randomEndTime().toString())
            isFirstLaunchRef.set(false)
        }
        // A missing file allows ads, and any exception caught by runCatching also yields true.
        if (configFile.exists()) {
            val text = configFile.readText()
            // An empty file gets a fresh end time, but this call still allows ads.
            if (text.isEmpty()) {
                configFile.writeText(randomEndTime().toString())
                return@runCatching true
            }
            // For example, an end time one day ahead gives false; text that is not a number
            // throws, which leads to true.
            text.toLong() < System.currentTimeMillis()
        } else {
            true
        }
    }.getOrNull() ?: true


    /**
     * Resumes with false only for a load error with code 40001; show errors and closing both
     * resume with true.
     */
    suspend fun displayRewardAd(activity: Activity, rewardId: String): Boolean =
        suspendCoroutine { continuation ->
            var rewardAd: SjmRewardVideoAd? = null
            // rewardAd is assigned in also() before loadAd() runs, so the loaded callback can
            // dereference it.
            SjmRewardVideoAd(activity, rewardId, object : SjmRewardVideoAdListener {
                override fun onSjmAdLoaded(tradeId: String?) {
                    rewardAd!!.showAD(activity)
                }

                override fun onSjmAdError(error: SjmAdError) {
                    continuation.resume(error.errorCode != 40001)
                }

                override fun onSjmAdShowError(error: SjmAdError) {
                    continuation.resume(true)
                }

                override fun onSjmAdClose() {
                    continuation.resume(true)
                }

                override fun onSjmAdExpose() {

                }

                override fun onSjmAdReward(tradeId: String?, posId: String?) {

                }

                override fun onSjmAdClick() {

                }

                override fun onSjmAdShow() {

                }

                override fun onSjmAdVideoComplete() {

                }

                override fun onSjmAdTradeId(posId: String?, tradeId: String?, isReward: Boolean) {

                }

                override fun onSjmAdVideoCached() {

                }

            }).also { rewardAd = it }.loadAd()
        }

    private fun randomEndTime(): Long = Calendar.getInstance().run {
        // Adds 3, 4 or 5 days to the current time and returns epoch millis.
        add(Calendar.DAY_OF_YEAR, (3..5).random())
        time.time
    }
}
