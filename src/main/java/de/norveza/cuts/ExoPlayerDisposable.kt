package de.norveza.cuts

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/** Releases the preview player when the effect leaves composition. */
internal class ExoPlayerDisposable(
    private val exoPlayer: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        // The player is released when the effect leaves and must not be used afterwards.
        exoPlayer.release()
    }
}
