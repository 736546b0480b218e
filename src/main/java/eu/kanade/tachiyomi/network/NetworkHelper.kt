/*
 * Each helper builds its own OkHttpClient with OkHttp's default settings.
 */
package eu.kanade.tachiyomi.network

import okhttp3.OkHttpClient

class NetworkHelper {
    val client = OkHttpClient()
}
