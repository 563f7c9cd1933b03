/*
 * Provides Compose helpers on I18N that map an Android string resource id to its resource entry
 * name and show a translation for it. The first frame uses getTranslation, or the bundled Android
 * string when that gives null. A coroutine then tries translation, falls back to getTranslation,
 * and keeps the current text when both give null. The formatted variant passes arguments through
 * contentDeliveryFormat and treats any throwing lookup as null.
 */
package dev.quaderen.tolgee

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import dev.quaderen.tooling.async.scopeCatching
import dev.quaderen.tooling.async.suspendCatching
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val I18N.Companion.networkDispatcher: CoroutineDispatcher
    get() = Dispatchers.IO

@Composable
fun I18N.stringResource(@StringRes id: Int): String {
    val context = LocalContext.current
    // Cached per id; a failed lookup gives null, which skips every translation lookup and leaves
    // the bundled string.
    val entryName = remember(id) {
        scopeCatching {
            context.resources.getResourceEntryName(id)
        }.getOrNull()
    }
    val defaultTranslation = entryName?.let { getTranslation(it) }

    // key(id) restarts produceState when the id changes, so an old translation is not kept.
    return key(id) { produceState(
        initialValue = defaultTranslation ?: androidx.compose.ui.res.stringResource(id)
    ) {
        val mainTranslation = entryName?.let { translation(it) }

        val translation = mainTranslation ?: entryName?.let { getTranslation(it) }
        value = translation ?: value
    }.value }
}

@Composable
fun I18N.stringResource(@StringRes id: Int, vararg formatArgs: Any): String {
    val context = LocalContext.current
    val entryName = remember(id) {
        scopeCatching {
            context.resources.getResourceEntryName(id)
        }.getOrNull()
    }
    val defaultTranslation = scopeCatching {
        entryName?.let { getTranslation(it) }?.let { contentDeliveryFormat(it, *formatArgs) }
    }.getOrNull()

    // The format arguments are part of the key, so new arguments restart the state with freshly
    // formatted text.
    return key(id, *formatArgs) { produceState(
        initialValue = defaultTranslation ?: androidx.compose.ui.res.stringResource(id, *formatArgs)
    ) {
        val mainFormat = suspendCatching {
            entryName?.let { translation(it) }?.let {
                contentDeliveryFormat(it, *formatArgs)
            }
        }.getOrNull()
        // A result from translation wins, so the getTranslation fallback is not run.
        if (mainFormat != null) {
            value = mainFormat
            return@produceState
        }

        val altFormat = suspendCatching {
            entryName?.let { getTranslation(it) }?.let {
                contentDeliveryFormat(it, *formatArgs)
            }
        }.getOrNull()
        value = altFormat ?: value
    }.value }
}
