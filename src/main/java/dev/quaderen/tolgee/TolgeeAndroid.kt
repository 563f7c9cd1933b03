/*
 * Uses an Android string resource's entry name as the translation key for the inherited flow, with
 * the format arguments passed as indexed message parameters.
 */
package dev.quaderen.tolgee

import android.content.Context
import androidx.annotation.StringRes
import dev.quaderen.tolgee.model.TolgeeMessageParams
import dev.quaderen.tooling.async.scopeCatching
import kotlinx.coroutines.flow.Flow

class TolgeeAndroid(contentDelivery: String) : Tolgee(contentDelivery) {
    /**
     * Returns null rather than an empty flow when the id has no entry name.
     */
    fun translation(context: Context, @StringRes id: Int, vararg formatArgs: Any): Flow<String>? =
        getKeyFromStringResource(context, id)?.let { translation(it, TolgeeMessageParams.Indexed(*formatArgs)) }

    companion object {
        /**
         * getResourceEntryName throws for unknown ids; that becomes null, while cancellation still
         * propagates.
         */
        fun getKeyFromStringResource(context: Context, @StringRes id: Int): String? =
            scopeCatching { context.resources.getResourceEntryName(id) }.getOrNull()
    }
}
