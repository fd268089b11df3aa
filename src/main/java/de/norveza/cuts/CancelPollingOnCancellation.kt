package de.norveza.cuts

import android.os.Handler
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Transformer

/** Stops progress polling and cancels the export when the waiting coroutine is cancelled. */
@OptIn(UnstableApi::class)
internal class CancelPollingOnCancellation(
    private val handler: Handler,
    private val poll: ProgressPoller,
    private val transformer: Transformer,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The cause is ignored. The pending poll is removed first so no further progress is
        // reported, then the export is cancelled.
        handler.removeCallbacks(poll)
        transformer.cancel()
    }
}
