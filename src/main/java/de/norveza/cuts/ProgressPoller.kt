/*
 * Polls export progress on a Handler. Each run reads the Transformer's progress into the shared
 * ProgressHolder, passes a percentage or -1 to the callback, then posts itself again 400 ms later
 * until the continuation stops being active.
 */
package de.norveza.cuts

import android.os.Handler
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.CancellableContinuation

/** Reports export progress every 400 ms while the continuation is active; -1 when no progress is available. */
@OptIn(UnstableApi::class)
internal class ProgressPoller(
    private val cont: CancellableContinuation<String>,
    private val transformer: Transformer,
    private val progressHolder: ProgressHolder,
    private val onRenderProgress: (Int) -> Unit,
    private val handler: Handler,
) : Runnable {
    override fun run() {
        // Returning here without reposting ends the loop once the continuation has been resumed or
        // cancelled.
        if (!cont.isActive) return
        val state = try {
            transformer.getProgress(progressHolder)
        } catch (e: Exception) {
            // Any exception from the progress query counts as unavailable, so the loop keeps
            // running.
            Transformer.PROGRESS_STATE_UNAVAILABLE
        }
        // The holder's value is read only in the available state; a stale 42 under an unavailable
        // state is still reported as -1.
        onRenderProgress(if (state == Transformer.PROGRESS_STATE_AVAILABLE) progressHolder.progress else -1)
        handler.postDelayed(this, 400L)
    }
}
