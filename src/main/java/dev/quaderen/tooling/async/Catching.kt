/*
 * Wraps a block's outcome in a Result but rethrows CancellationException, so coroutine
 * cancellation is never recorded as a failure.
 */
package dev.quaderen.tooling.async

import kotlin.coroutines.cancellation.CancellationException

inline fun <T> scopeCatching(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

suspend inline fun <T> suspendCatching(crossinline block: suspend () -> T): Result<T> = scopeCatching { block() }
