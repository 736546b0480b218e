/*
 * Lets a coroutine wait for an OkHttp call. await enqueues the call, then resumes with the
 * response or throws the IOException, and cancelling the coroutine cancels the call.
 */
package eu.kanade.tachiyomi.network

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(
        object : Callback {
            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response)
            }

            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }
        },
    )
    // Registered after enqueue; the caller owns the returned response and must close it.
    continuation.invokeOnCancellation { cancel() }
}
