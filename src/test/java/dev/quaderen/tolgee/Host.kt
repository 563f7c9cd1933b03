/*
 * Test helpers that run composable content headlessly through a recomposer driven by a manual
 * frame clock, and that write JSON to a temporary file whose file URI serves as the content
 * delivery URL.
 */
package dev.quaderen.tolgee

import androidx.compose.runtime.*
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.*
import androidx.compose.ui.unit.Density
import java.io.File
import kotlinx.coroutines.*
import org.robolectric.RuntimeEnvironment

// A ComposeView's part: compose, step frames until the effects end, return each text shown.
fun show(content: @Composable () -> String): List<String> = runBlocking {
    val shown = mutableListOf<String>()
    // Frames are sent by the loop below instead of a display.
    val clock = BroadcastFrameClock()
    // The loop counts grandchildren of this job as effect coroutines that are still running.
    val effects = Job()
    val recomposer = Recomposer(coroutineContext + clock + effects)
    launch(clock) { recomposer.runRecomposeAndApplyChanges() }
    // No nodes are emitted, so the applier ignores every change; only the returned text matters.
    val composition = Composition(object : AbstractApplier<Unit>(Unit) {
        override fun insertTopDown(index: Int, instance: Unit) {}
        override fun insertBottomUp(index: Int, instance: Unit) {}
        override fun remove(index: Int, count: Int) {}
        override fun move(from: Int, to: Int, count: Int) {}
        override fun onClear() {}
    }, recomposer)
    val context = RuntimeEnvironment.getApplication()
    composition.setContent {
        CompositionLocalProvider(
            LocalContext provides context,
            LocalConfiguration provides context.resources.configuration,
            LocalDensity provides Density(1f),
        ) {
            val text = content()
            // Only changes are recorded: texts OK, OK, Gut give [OK, Gut].
            if (shown.lastOrNull() != text) shown += text
        }
    }
    // The counter caps the loop at 501 passes of about 10 ms each.
    var frames = 0
    do {
        delay(10)
        // Without the apply notification, state writes would not schedule recomposition before the
        // frame.
        Snapshot.sendApplyNotifications()
        clock.sendFrame(System.nanoTime())
    } while (frames++ < 500 && (recomposer.hasPendingWork || effects.children.any { it.children.any() }))
    composition.dispose()
    // Cancelling the recomposer ends the launched loop so runBlocking can return.
    recomposer.cancel()
    shown
}

/**
 * URL.readText reads this file URI just like a download.
 */
fun contentDelivery(json: String): String = File.createTempFile("cdn", ".json").apply { writeText(json) }.toURI().toString()
