/*
 * Tests VerificationUtil against a LicenceServer that reads a temporary copy of app-info.json, so
 * a test can edit the data the server answers with. Tests that go through VerificationUtilProvider
 * use the app's instance. newUtil builds a fresh instance on the shared preference store, to check
 * what it decides at construction from activated and keyRemainingTime. The last test checks
 * RangeTimeExecutor's timing with looper time only.
 */
package eu.kanade.tachiyomi.util

import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.ui.main.VerificationUtilProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment
import standin.LicenceServer
import tachiyomi.core.preference.AndroidPreferenceStore
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VerificationUtilTest {
    /**
     * A fresh copy for each test instance keeps edits, like the version change in checkUpdate's
     * test, out of the shared stub file.
     */
    private val dataFile = File.createTempFile("app-info", ".json").apply {
        writeText(File("stubs/standin/app-info.json").readText())
    }
    private val server = LicenceServer(dataFile.toPath(), 0)
    private val store = AndroidPreferenceStore(RuntimeEnvironment.getApplication())

    init {
        System.setProperty("verification.host", server.host())
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("verification.host")
    }

    private fun newUtil() = VerificationUtil("10001", "1", "1.0", "device", NetworkHelper(), store)

    @Test
    fun loadApplicationInfoSetsInfoAndCountsOneStatistic() = runBlocking {
        val util = VerificationUtilProvider()
        val info = util.loadApplicationInfo().getOrThrow()
        assertEquals("https://shop.example/key", info.purchaseUrl)
        assertEquals(info, util.applicationInfo)
        // One load counts exactly one statistic under "1".
        assertEquals(1, server.statistics("1"))
    }

    @Test
    fun loadApplicationInfoFailsWithTheServerDown() = runBlocking {
        // This replaces the host this instance set in init, so the provider's load fails.
        System.setProperty("verification.host", "127.0.0.1:1")
        assertTrue(VerificationUtilProvider().loadApplicationInfo().isFailure)
    }

    @Test
    fun checkUpdateGivesOnlyAnotherVersion() = runBlocking {
        val util = VerificationUtilProvider()
        assertEquals("2.0", util.checkUpdate()?.number)
        // With the served version edited from "2.0" to "1.0", checkUpdate must give null. This
        // relies on the server reading the file again on each request.
        dataFile.writeText(dataFile.readText().replace("\"2.0\"", "\"1.0\""))
        assertNull(util.checkUpdate())
    }

    @Test
    fun pastExpiryTurnsActivatedOffAtStart() {
        store.getBoolean("activated").set(true)
        store.getLong("keyRemainingTime").set(System.currentTimeMillis() - 1000)
        // An expiry one second in the past makes a new instance start with activated false, even
        // though the stored flag is true.
        assertFalse(newUtil().activatedRef.get())
    }

    @Test
    fun refusedHeartbeatTurnsActivatedOff() {
        store.getString("key").set("some-key")
        store.getBoolean("activated").set(true)
        store.getLong("keyRemainingTime").set(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3))
        val util = newUtil()
        assertTrue(util.activatedRef.get())
        // 61 seconds of looper time pass, after which the key "some-key" must no longer count as
        // activated.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertFalse(util.activatedRef.get())
    }

    @Test
    fun rangeTimeExecutorRunsCountTimesWithinItsRange() {
        val times = mutableListOf<Long>()
        val start = android.os.SystemClock.uptimeMillis()
        // The range is 1..2 with a count of 2; the checks below expect each run 60 to 120 seconds
        // after the one before.
        val executor = RangeTimeExecutor(1..2, 2) { times += android.os.SystemClock.uptimeMillis() }
        executor.run()
        assertTrue(executor.isRunning())
        // After 59 seconds, which is below the lower bound, nothing has run yet.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertTrue(times.isEmpty())
        // Ten minutes covers both runs at any delay within the range, after which the executor has
        // stopped.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES)
        assertEquals(2, times.size)
        assertFalse(executor.isRunning())
        (listOf(start) + times).zipWithNext { a, b -> assertTrue(b - a in 60_000..120_000) }
    }
}
