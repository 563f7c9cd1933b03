/*
 * Exposes translations as cold flows that load the cached texts on Dispatchers.IO and emit the
 * formatted value; the companion holds a settable shared instance.
 */
package dev.quaderen.tolgee

import dev.quaderen.tolgee.model.TolgeeMessageParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

open class Tolgee(contentDelivery: String) {
    private val content = ContentDelivery(contentDelivery)

    fun translation(key: String, parameters: TolgeeMessageParams = TolgeeMessageParams.Indexed()): Flow<String> = flow {
        // A missing key or failed load emits nothing, so the flow completes empty.
        content.load(Dispatchers.IO)[key]?.let { emit(parameters.format(it)) }
    }

    companion object {
        var instance: Tolgee? = null
    }
}
