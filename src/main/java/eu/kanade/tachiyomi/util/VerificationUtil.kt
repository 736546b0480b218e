/*
 * Talks to a licence and app-info server with form-encoded POST requests and keeps activation
 * state in a preference store. On construction it records the day's first launch and, if a stored
 * activation has not yet expired, starts a heartbeat that re-checks the key through
 * sendHeartbeatPackage; verifyKey activates a key and starts the same heartbeat.
 * loadApplicationInfo must succeed before applicationInfo is read, and it is what builds
 * rangeTimeExecutor, so reward listeners added earlier start no ticker until a later registration.
 * Every server reply passes through sendRequest into ResponseBody, whose data field is decrypted
 * and parsed once, when the object is built.
 */
package eu.kanade.tachiyomi.util

import android.text.format.DateUtils
import com.aimakeji.shuanq.library.ShuanQUtil
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.await
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.FormBody
import okhttp3.Request
import tachiyomi.core.preference.Preference
import tachiyomi.core.preference.PreferenceStore
import tachiyomi.core.util.lang.withIOContext

class VerificationUtil(
    private val appId: String,
    private val statsID: String,
    private val version: String,
    private val machineCode: String,
    networkHelper: NetworkHelper,
    dataStore: PreferenceStore
) {
    private val client = networkHelper.client

    // The licence and app-info server; the verification.host setting points it elsewhere.
    private val host get() = System.getProperty("verification.host") ?: "203.0.113.1"

    // Periodically re-validates the activated key with the server
    private val heartbeatExecutor: RangeTimeExecutor = RangeTimeExecutor(
        1..1,
        -1
    ) {
        // The executor's callback cannot suspend, so the heartbeat is run with runBlocking; its
        // failures are swallowed inside sendHeartbeatPackage.
        runBlocking {
            sendHeartbeatPackage()
        }
    }

    /**
     * Reading this before loadApplicationInfo has assigned it throws
     * UninitializedPropertyAccessException, so check hasApplicationInfo first.
     */
    lateinit var applicationInfo: ResponseBody.ApplicationInfo

    /** Whether loadApplicationInfo has succeeded, so that applicationInfo may be read. */
    val hasApplicationInfo get() = ::applicationInfo.isInitialized

    internal lateinit var rangeTimeExecutor: RangeTimeExecutor

    /**
     * Each listener is called with null whenever rangeTimeExecutor fires; the list is copied with
     * toList before the calls, so a listener may add or clear listeners without breaking the
     * iteration.
     */
    internal val blocks = arrayListOf<(Any?) -> Unit>()

    private val lastIncreaseTime = dataStore.getLong("lastIncreaseTime")

    internal val lastExtensionVersion = dataStore.getString("lastExtensionVersion")

    val activatedRef = dataStore.getBoolean("activated")

    val keyRef = dataStore.getString("key")

    /**
     * Holds the expiry as epoch milliseconds from convertToTimestamp, which is why init compares
     * it with currentTimeMillis.
     */
    val keyRemainingTimeRef = dataStore.getLong("keyRemainingTime")

    internal val isTodayFirstLaunch: Boolean

    init {
        val currentTime = System.currentTimeMillis()
        val lastTime = lastIncreaseTime.get()
        // The first launch of each day is recorded as its start
        isTodayFirstLaunch = lastTime + DateUtils.DAY_IN_MILLIS < currentTime
        if (isTodayFirstLaunch) lastIncreaseTime.set(currentTime)
        if (activatedRef.get()) {
            // An expired key is deactivated locally without contacting the server; only an
            // unexpired one starts the heartbeat.
            if (keyRemainingTimeRef.get() < System.currentTimeMillis()) {
                activatedRef.set(false)
            } else {
                heartbeatExecutor.run()
            }
        }
    }

    suspend fun checkUpdate(): ResponseBody.Version? {
        return withContext(Dispatchers.IO) {
            val request = ShuanQUtil.getParamsUtil().apply {
                putParam("version_id", version)
            }.convertToRequest("http://$host/api/app/get_version_update")
            // Only the first listed version counts, and it is returned whenever its number differs
            // from the current one by string comparison; an empty list gives null.
            sendRequest(request).decodeToVersionList().getOrNull(0)?.takeIf { result -> result.number != version }
        }
    }

    private fun startRewardTicker() {
        // The isRunning check keeps a second listener registration from starting the ticker twice.
        if (::rangeTimeExecutor.isInitialized && !rangeTimeExecutor.isRunning()) {
            rangeTimeExecutor.run()
        }
    }

    /**
     * "20-30" gives 20..30; input such as "5" (no second part) or "5-" (an empty number) throws
     * inside runCatching and falls back to 20..30, while "30-20" parses to an empty range without
     * falling back.
     */
    internal fun calculateTimeRangeFromString(timeString: String): IntRange {
        return runCatching {
            timeString.split("-").map { it.toInt() }.let { it[0]..it[1] }
        }.getOrNull() ?: 20..30
    }

    fun onRewardTimeOver(block: (Any?) -> Unit) {
        blocks.add(block)
        startRewardTicker()
    }

    /**
     * Only the listeners are removed; the ticker, if running, keeps firing with nothing to call.
     */
    fun deleteTimeOverListener() {
        blocks.clear()
    }

    internal suspend fun sendHeartbeatPackage() {
        // A network or decode failure is swallowed and leaves the activation unchanged; only a
        // reply whose code is not 1 deactivates.
        runCatching {
            val request = ShuanQUtil.getParamsUtil().apply {
                putParam("card", keyRef.get())
                putParam("update_active", "1")
                putParam("machine_code", machineCode)
                putParam("request_safe_code", ShuanQUtil.getRandomString(32))
            }.convertToRequest("http://$host/api/card_app/get_card_info")
            val body = sendRequest(request)
            if (body.code == 1) {
                keyRemainingTimeRef.set(body.expireTimeStr.convertToTimestamp())
            } else {
                resetSystem()
            }
        }
    }

    /**
     * Network and decode exceptions reach the caller; a code other than 1 returns false and leaves
     * the stored key and state untouched.
     */
    suspend fun verifyKey(key: String): Boolean {
        val request = ShuanQUtil.getParamsUtil().apply {
            putParam("card", key)
            putParam("machine_code", machineCode)
            putParam("request_safe_code", ShuanQUtil.getRandomString(32))
        }.convertToRequest("http://$host/api/card_app/check")
        val body = sendRequest(request)
        if (body.code == 1) {
            keyRef.set(key)
            activatedRef.set(true)
            keyRemainingTimeRef.set(body.expireTimeStr.convertToTimestamp())
            heartbeatExecutor.run()
            return true
        }
        return false
    }

    suspend fun loadApplicationInfo(): Result<ResponseBody.ApplicationInfo> = withIOContext {
        supervisorScope {
            runCatching {
                // Both requests run concurrently; if either throws, coroutineScope cancels the
                // other and rethrows, and runCatching turns that into a failed Result.
                coroutineScope {
                    val infoAsync = async {
                        val request = ShuanQUtil.getParamsUtil().apply {
                            putParam("app_id", appId)
                        }.convertToRequest("http://$host/api/app/get_app_info")
                        sendRequest(request).decodeToAppInfo()
                    }
                    val increaseAsync = async {
                        increaseDailyActivity()
                    }

                    // The activity increment is awaited first, so its failure fails the whole load
                    // even when the app info arrived.
                    increaseAsync.await()

                    return@coroutineScope infoAsync.await().also { info ->
                        applicationInfo = info
                        // applicationInfo is assigned before this constructor call, so a
                        // non-numeric rewardShowCount fails the Result while hasApplicationInfo is
                        // already true and rangeTimeExecutor stays unset.
                        rangeTimeExecutor = RangeTimeExecutor(
                            calculateTimeRangeFromString(info.rewardShowRange),
                            info.rewardShowCount.toInt(),
                        ) { blocks.toList().forEach { it(null) } }
                    }
                }
            }
        }
    }

    private fun String.convertToTimestamp(): Long {
        // The text is read in the device's default time zone; text that does not match the pattern
        // makes parse throw ParseException, and a null result becomes 0.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(this)?.time ?: 0
    }

    internal suspend fun sendRequest(request: Request): ResponseBody {
        return withContext(Dispatchers.IO) {
            // The HTTP status is not examined; any body that is not a valid ResponseBody throws
            // from decoding.
            ResponseBody.decodeFromString(client.newCall(request).await().body.string())
        }
    }

    internal suspend fun increaseDailyActivity() {
        val request = ShuanQUtil.getParamsUtil().apply {
            putParam("id", statsID)
            putParam("value", "1")
        }.convertToRequest("http://$host/api/app/increase_custom_statistics_data")
        val response = client.newCall(request).await()
        // string() reads the whole body and closes it, releasing the connection.
        println("Increase daily activity response: ${response.body.string()}")
    }

    private fun resetSystem() {
        activatedRef.set(false)
    }

    internal fun ShuanQUtil.ParamsUtil.convertToRequest(url: String): Request {
        // Each collected parameter becomes one form field, so the server receives an
        // application/x-www-form-urlencoded POST.
        val builder = FormBody.Builder()
        params.forEach { (k, v) ->
            builder.add(k, v)
        }
        return Request.Builder().url(url).post(builder.build()).build()
    }

    @Serializable
    data class ResponseBody(
        val code: Int,
        val message: String,
        private val data: String,
        private val signature: String,
        private val timestamp: String,
    ) {
        /**
         * Because this runs at construction, a data field that cannot be decrypted or parsed makes
         * ResponseBody.decodeFromString itself throw.
         */
        private val dataObject = decodeDataToJsonObject()

        // The payload arrives encrypted and is decrypted before parsing
        private fun decodeDataToJsonObject(): JsonObject =
            json.decodeFromString<JsonObject>(ShuanQUtil.dataDecrypt(data))

        /**
         * A missing info or param_extend_config key throws NullPointerException; the nested config
         * object is serialized back to text and decoded as ApplicationInfo.
         */
        fun decodeToAppInfo() =
            json.decodeFromString<ApplicationInfo>(dataObject["info"]!!.jsonObject["param_extend_config"]!!.toString())

        fun decodeToVersionList() =
            dataObject["list"]?.jsonArray?.map { json.decodeFromString<Version>(it.toString()) }
                ?: emptyList()

        /**
         * toString of a JSON string primitive keeps its quotes, so they are stripped before
         * convertToTimestamp parses the value.
         */
        val expireTimeStr get() = dataObject["expireTimeStr"]!!.toString().replace("\"", "")

        @Serializable
        data class ApplicationInfo(
            val announcement: String = "",
            val purchaseUrl: String,
            val appId: String,
            val splashId: String,
            val rewardId: String,
            private val freeVersionBody: String,
            val rewardShowRange: String,
            val rewardShowCount: String,
            val rewardAdHint: String,
            val gettingStartUrl: String,
            val extensionVersion: String,
        )

        @Serializable
        data class CardInfo(
            private val token: String,
            private val expireTimeStr: String,
        )

        @Serializable
        data class TimeLeft(
            private val second: Long,
            private val minute: Long,
            private val hour: Long,
            private val day: Long,
        )

        companion object {
            // Extra server fields are ignored, but a missing field without a default still fails
            // decoding.
            private val json = Json {
                ignoreUnknownKeys = true
            }

            fun decodeFromString(string: String) = json.decodeFromString<ResponseBody>(string)
        }

        @Serializable
        data class Version(
            val number: String,
            @SerialName("complete_package")
            val url: String = "",
            @SerialName("force")
            val forceUpdate: Int,
            val content: String,
        )
    }
}
