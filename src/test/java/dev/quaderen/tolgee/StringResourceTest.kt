/*
 * Robolectric tests that render string lookups through show and check the sequence of displayed
 * texts: the bundled or Android text first, then the delivered translation once it loads. The
 * shared Tolgee.instance is reset after each test, and the id state is changed during composition
 * to check that the lookup follows it.
 */
package dev.quaderen.tolgee

import android.R.string.cancel
import android.R.string.ok
import androidx.compose.runtime.mutableStateOf
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(InternalResourceApi::class)
@RunWith(RobolectricTestRunner::class)
class StringResourceTest {
    /**
     * The tests expect this resource's bundled text to be "Bundled".
     */
    private val resource = StringResource("string:app_name", "app_name", setOf(ResourceItem(emptySet(), "strings.cvr", 0, 28)))
    /**
     * No file exists there, so every load fails and only the fallback is shown.
     */
    private val missing = "file:/missing.json"
    /**
     * Writing this during composition makes the next frame look up a different id.
     */
    private val id = mutableStateOf(ok)

    @After
    fun clear() {
        // Keeps one test's shared instance from reaching another test.
        Tolgee.instance = null
    }

    @Test
    fun composeResourceShowsBundledThenTranslation() {
        val tolgee = Tolgee(contentDelivery("""{"app_name":"Übersetzt"}"""))
        assertEquals(listOf("Bundled", "Übersetzt"), show { stringResource(tolgee, resource) })
        // This lookup takes no Tolgee argument, so it is expected to use Tolgee.instance, with Ann
        // filling {0}.
        Tolgee.instance = Tolgee(contentDelivery("""{"app_name":"It's {0}"}"""))
        assertEquals("It's Ann", show { stringResource(resource, "Ann") }.last())
    }

    @Test
    fun composeResourceShowsBundledWithoutInstanceOrKey() {
        assertEquals(listOf("Bundled"), show { stringResource(resource) })
        // An empty JSON object lacks the key, so the flow emits nothing and the bundled text
        // stays.
        assertEquals(listOf("Bundled"), show { stringResource(Tolgee(contentDelivery("{}")), resource) })
    }

    @Test
    fun androidIdShowsTranslationByLookupAndByKeyName() {
        val json = contentDelivery("""{"ok":"Gut {0}"}""")
        // The subclass and the base class are expected to give the same results for an Android id.
        for (tolgee in listOf(TolgeeAndroid(json), Tolgee(json))) {
            // Without arguments, the placeholder {0} is expected to remain literal.
            assertEquals(listOf("OK", "Gut {0}"), show { stringResource(tolgee, ok) })
            assertEquals("Gut Ann", show { stringResource(tolgee, ok, "Ann") }.last())
        }
        assertEquals(listOf("OK"), show { stringResource(TolgeeAndroid(missing), ok) })
    }

    @Test
    fun i18nShowsBundledThenTranslationAndKeepsIt() {
        val i18n = I18N(contentDelivery("""{"ok":"Gut"}"""))
        assertEquals(listOf("OK", "Gut"), show { i18n.stringResource(ok) })
        // The same I18N already holds the loaded texts, so the translation is expected from the
        // first frame.
        assertEquals(listOf("Gut"), show { i18n.stringResource(ok) })
        // cancel has no key in this JSON, so the last text shown is Android's.
        assertEquals("Cancel", show { i18n.stringResource(id.value).also { id.value = cancel } }.last())
        assertEquals(listOf("OK"), show { I18N(missing).stringResource(ok) })
    }

    @Test
    fun i18nFormatsOrFallsBackToAndroid() {
        // ${'$'} puts a literal dollar sign into the raw string, giving the String.format
        // specifiers %1$s and %1$d.
        val i18n = I18N(contentDelivery("""{"ok":"Hi %1${'$'}s","cancel":"%1${'$'}d"}"""))
        assertEquals("Hi Ann", show { i18n.stringResource(ok, "Ann") }.last())
        // "Ann" cannot fill %1$d, so the expected result is the Android text.
        assertEquals("Cancel", show { i18n.stringResource(id.value, "Ann").also { id.value = cancel } }.last())
        // Only the Android text is ever expected here, neither a raw nor a formatted translation.
        assertEquals(listOf("Cancel"), show { i18n.stringResource(cancel, "Ann") })
    }
}
