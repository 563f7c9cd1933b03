/*
 * Formats text with ICU MessageFormat; Indexed fills positional placeholders such as {0} in
 * argument order.
 */
package dev.quaderen.tolgee.model

import android.icu.text.MessageFormat

sealed interface TolgeeMessageParams {
    fun format(text: String): String

    class Indexed(private vararg val args: Any) : TolgeeMessageParams {
        override fun format(text: String): String = MessageFormat.format(text, *args)
    }
}
