// Stand-in for media3's MediaItem, which cannot be had here: a uri and its clip, nothing more.
package androidx.media3.common

import android.net.Uri

class MediaItem private constructor(val uri: Uri, val clippingConfiguration: ClippingConfiguration) {
    class Builder {
        private var uri = Uri.EMPTY
        private var clippingConfiguration = ClippingConfiguration.Builder().build()

        fun setUri(uri: Uri) = apply { this.uri = uri }

        fun setClippingConfiguration(clippingConfiguration: ClippingConfiguration) =
            apply { this.clippingConfiguration = clippingConfiguration }

        fun build() = MediaItem(uri, clippingConfiguration)
    }

    class ClippingConfiguration private constructor(val startPositionMs: Long, val endPositionMs: Long) {
        class Builder {
            private var startPositionMs = 0L
            private var endPositionMs = Long.MIN_VALUE

            /**
             * Accepts any value, where media3 rejects a negative start.
             */
            fun setStartPositionMs(startPositionMs: Long) = apply { this.startPositionMs = startPositionMs }

            /**
             * Accepts any value, where media3 allows only a non-negative end or end of source.
             */
            fun setEndPositionMs(endPositionMs: Long) = apply { this.endPositionMs = endPositionMs }

            fun build() = ClippingConfiguration(startPositionMs, endPositionMs)
        }
    }

    companion object {
        fun fromUri(uri: Uri) = Builder().setUri(uri).build()
    }
}
