/*
 * Fetches a JSON object of texts from a URL at most once and serves lookups by key from it; load
 * fills the cache under a mutex, and get returns null until a load succeeds.
 */
package dev.quaderen.tolgee

import dev.quaderen.tooling.async.suspendCatching
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL

class ContentDelivery(private val url: String) {
    private val mutex = Mutex()
    private var texts: JSONObject? = null

    operator fun get(key: String): String? = texts?.optString(key, null)

    suspend fun load(dispatcher: CoroutineDispatcher) = apply {
        mutex.withLock {
            // A failed fetch or parse leaves texts null, so the next load retries, while a filled
            // cache is reused without refetching.
            texts = texts ?: suspendCatching { withContext(dispatcher) { JSONObject(URL(url).readText()) } }.getOrNull()
        }
    }
}
