/*
 * Android counterparts that resolve an @StringRes id to a Tolgee translation held as Compose
 * state, starting from the bundled string. Overloads without a Tolgee argument use
 * Tolgee.instance, and when it is null they return the bundled string directly.
 */
package dev.quaderen.tolgee

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import dev.quaderen.tolgee.model.TolgeeMessageParams
import kotlinx.coroutines.flow.flowOf

@Composable
fun stringResource(tolgee: Tolgee, @StringRes id: Int): String {
    val context = LocalContext.current
    // The resource's key name is looked up once per id and reused across recompositions. A null
    // result is looked up again on the next line.
    val key = remember(id) {
        TolgeeAndroid.getKeyFromStringResource(context, id)
    }
    // Prefer the Android-specific lookup, otherwise translate by the resource's key name.
    val flow = (tolgee as? TolgeeAndroid)?.translation(context, id) ?: (key ?: TolgeeAndroid.getKeyFromStringResource(context, id))?.let { tolgee.translation(it) }
    // When neither lookup yields a flow, flowOf emits the bundled string. That string is also the
    // initial state before any Tolgee flow emits.
    return (flow ?: flowOf(stringResource(id))).collectAsState(stringResource(id)).value
}

@Composable
fun stringResource(@StringRes id: Int): String {
    return Tolgee.instance?.let {
        stringResource(it, id)
    } ?: stringResource(id)
}

@Composable
fun stringResource(tolgee: Tolgee, @StringRes id: Int, vararg formatArgs: Any): String {
    val context = LocalContext.current
    val key = remember(id) {
        TolgeeAndroid.getKeyFromStringResource(context, id)
    }
    // Prefer the Android-specific lookup, otherwise translate by the resource's key name.
    val flow = (tolgee as? TolgeeAndroid)?.translation(context, id, *formatArgs) ?: (key ?: TolgeeAndroid.getKeyFromStringResource(context, id))?.let { tolgee.translation(it, TolgeeMessageParams.Indexed(*formatArgs)) }
    // Format arguments go to the Tolgee lookup and to the bundled fallback alike, so the initial
    // state and the translation are formatted from the same values.
    return (flow ?: flowOf(stringResource(id, *formatArgs))).collectAsState(stringResource(id, *formatArgs)).value
}

@Composable
fun stringResource(@StringRes id: Int, vararg formatArgs: Any): String {
    return Tolgee.instance?.let {
        stringResource(it, id, *formatArgs)
    } ?: stringResource(id, *formatArgs)
}
