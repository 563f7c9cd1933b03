/*
 * Compose Multiplatform lookups that show a Tolgee translation for a StringResource, keyed by the
 * resource's key. The bundled string is the initial state until the translation flow emits.
 * Overloads without a Tolgee argument use Tolgee.instance, and when it is null they return the
 * bundled string.
 */
package dev.quaderen.tolgee

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import dev.quaderen.tolgee.common.mapNotNull
import dev.quaderen.tolgee.model.TolgeeMessageParams
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun stringResource(tolgee: Tolgee, resource: StringResource): String {
    // An Indexed params object with no arguments is passed, so the key is translated with no
    // formatting values.
    return tolgee.translation(resource.key, TolgeeMessageParams.Indexed())
        .mapNotNull()
        .collectAsState(stringResource(resource))
        .value
}

@Composable
fun stringResource(resource: StringResource): String {
    return Tolgee.instance?.let {
        stringResource(it, resource)
    } ?: stringResource(resource)
}

@Composable
fun stringResource(tolgee: Tolgee, resource: StringResource, vararg formatArgs: Any): String {
    return tolgee.translation(resource.key, TolgeeMessageParams.Indexed(*formatArgs))
        .mapNotNull()
        .collectAsState(stringResource(resource, *formatArgs))
        .value
}

@Composable
fun stringResource(resource: StringResource, vararg formatArgs: Any): String {
    return Tolgee.instance?.let {
        stringResource(it, resource, *formatArgs)
    } ?: stringResource(resource, *formatArgs)
}
