// Stand-in for media3's ExoPlayer, which cannot be had here: it keeps its media item and plays nothing.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.MediaItem

class ExoPlayer private constructor() {
    var mediaItem: MediaItem? = null
        private set
    private var released = false

    fun setMediaItem(mediaItem: MediaItem) {
        checkNotReleased()
        this.mediaItem = mediaItem
    }

    /**
     * These only check release here, where media3 loads and plays the item.
     */
    fun prepare() = checkNotReleased()

    fun play() = checkNotReleased()

    fun release() {
        released = true
    }

    private fun checkNotReleased() = check(!released) { "Player is released" }

    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context) {
        fun build() = ExoPlayer().also { lastBuilt = it }
    }

    companion object {
        /** The player built last, for a host that checks what the screen plays. */
        var lastBuilt: ExoPlayer? = null
            private set
    }
}
