/*
 * Drops null values, narrowing the flow's element type to non-null.
 */
package dev.quaderen.tolgee.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

fun <T : Any> Flow<T?>.mapNotNull(): Flow<T> = filterNotNull()
