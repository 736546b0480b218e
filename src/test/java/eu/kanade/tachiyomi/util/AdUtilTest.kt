/*
 * Tests AdUtil's display decisions. resetAdUtil reaches AdUtil's static fields by reflection: it
 * clears initialized, sets the first-launch preference and returns configFile. The first test
 * walks that file through a first launch and then an empty file. The second has DspTestServer
 * answer reward-video requests with two error codes in turn and records what displayRewardAd
 * returns.
 */
package eu.kanade.tachiyomi.util

import android.app.Activity
import com.torrino.sjmdsp.DspTestServer
import com.torrino.sjmsdk.SjmSdk
import eu.kanade.tachiyomi.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.preference.Preference
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts AdUtil as in a new process: its answer is decided anew, with the first-launch flag given.
 * Returns its grace-period file, whose folder (the public Documents folder, which a device has)
 * is made.
 */
@Suppress("UNCHECKED_CAST")
fun resetAdUtil(firstLaunch: Boolean): File {
    // getDeclaredField finds only fields declared on AdUtil itself, and get(null) and set(null, …)
    // work only on static fields.
    fun field(name: String) = AdUtil::class.java.getDeclaredField(name).apply { isAccessible = true }
    field("initialized").set(null, false)
    (field("isFirstLaunchRef").get(null) as Preference<Boolean>).set(firstLaunch)
    // Making the folder lets a test write the file before AdUtil does.
    return (field("configFile").get(null) as File).also { it.parentFile!!.mkdirs() }
}

@RunWith(RobolectricTestRunner::class)
class AdUtilTest {
    private val day = TimeUnit.DAYS.toMillis(1)

    @Test
    fun firstLaunchWritesAnEndTimeAndAnEmptyFileAllowsAds() {
        val file = resetAdUtil(firstLaunch = true)
        // With no file, a first launch must refuse ads and write an end time.
        file.delete()
        assertFalse(AdUtil.canDisplayAd())
        val end = file.readText().toLong() - System.currentTimeMillis()
        // The end time must lie between three days ahead, less a minute of slack, and five days
        // ahead.
        assertTrue(end in 3 * day - 60_000..5 * day)
        resetAdUtil(firstLaunch = false)
        // An empty file on a launch that is not the first.
        file.writeText("")
        assertTrue(AdUtil.canDisplayAd())
        // The empty file is replaced by an end time more than three days ahead, less the same
        // slack.
        assertTrue(file.readText().toLong() > System.currentTimeMillis() + 3 * day - 60_000)
    }

    @Test
    fun displayRewardAdAnswersFalseOnlyForError40001() {
        DspTestServer().use { dsp ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            SjmSdk.init(activity, "sjm-app")
            val answers = mutableListOf<Boolean>()
            for (code in listOf(40001, 5001)) {
                // DspTestServer answers reward-video requests from this file, so each round
                // changes only the code.
                File(dsp.folder, "sdk/RewardVideo.json").writeText("""{"code": $code, "message": "no ad", "data": {}}""")
                // The main dispatcher runs this only while waitUntil idles the main looper.
                CoroutineScope(Dispatchers.Main).launch { answers += AdUtil.displayRewardAd(activity, "reward-1") }
                // Waits for one answer after 40001 and for two after 5001, so the rounds do not
                // overlap.
                waitUntil { answers.size == listOf(40001, 5001).indexOf(code) + 1 }
            }
            assertEquals(listOf(false, true), answers)
        }
    }
}
