// Stand-in for media3's Transformer and its types, which cannot be had here. It renders nothing: it opens an item
// every 400 ms, then writes the output as text, a line per item: its uri and clip start and end in ms.
package androidx.media3.transformer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import java.io.File

class EditedMediaItem private constructor(val mediaItem: MediaItem, val removeAudio: Boolean) {
    class Builder(private val mediaItem: MediaItem) {
        private var removeAudio = false

        fun setRemoveAudio(removeAudio: Boolean) = apply { this.removeAudio = removeAudio }

        fun build() = EditedMediaItem(mediaItem, removeAudio)
    }
}

class EditedMediaItemSequence(val editedMediaItems: List<EditedMediaItem>, val isLooping: Boolean)

class Composition private constructor(val sequences: List<EditedMediaItemSequence>) {
    class Builder(private vararg val sequences: EditedMediaItemSequence) {
        fun build() = Composition(sequences.toList())
    }
}

class ExportResult

class ExportException(cause: Throwable) : Exception(cause)

class ProgressHolder {
    var progress = 0
}

class Transformer private constructor(
    private val context: Context,
    private val listeners: List<Listener>,
    looper: Looper,
) {
    interface Listener {
        fun onCompleted(composition: Composition, exportResult: ExportResult)

        fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException)
    }

    class Builder(private val context: Context) {
        private val listeners = mutableListOf<Listener>()

        fun addListener(listener: Listener) = apply { listeners += listener }

        fun build() = Transformer(context, listeners.toList(), Looper.myLooper() ?: Looper.getMainLooper())
    }

    private val handler = Handler(looper)
    private var items = emptyList<MediaItem>()

    /** Items opened so far; -1 before the start and after the end. */
    private var done = -1

    /**
     * Does not reject a second start while one runs, as media3 does; the count restarts and
     * earlier steps stay queued.
     */
    fun start(composition: Composition, path: String) {
        items = composition.sequences.flatMap { sequence -> sequence.editedMediaItems.map { it.mediaItem } }
        done = 0
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (done == items.size) {
                    done = -1
                    // Writes text lines where media3 writes encoded media.
                    File(path).writeText(items.joinToString("") {
                        "${it.uri} ${it.clippingConfiguration.startPositionMs} ${it.clippingConfiguration.endPositionMs}\n"
                    })
                    listeners.forEach { it.onCompleted(composition, ExportResult()) }
                    return
                }
                try {
                    context.contentResolver.openInputStream(items[done].uri)!!.close()
                } catch (e: Exception) {
                    done = -1
                    listeners.forEach { it.onError(composition, ExportResult(), ExportException(e)) }
                    return
                }
                done++
                handler.postDelayed(this, STEP_MS)
            }
        }, STEP_MS)
    }

    fun getProgress(progressHolder: ProgressHolder): Int {
        // Before start and after the end this gives UNAVAILABLE, where media3 reports NOT_STARTED.
        if (done < 0) return PROGRESS_STATE_UNAVAILABLE
        progressHolder.progress = done * 100 / items.size
        return PROGRESS_STATE_AVAILABLE
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        done = -1
    }

    companion object {
        const val PROGRESS_STATE_AVAILABLE = 2
        const val PROGRESS_STATE_UNAVAILABLE = 3
        private const val STEP_MS = 400L
    }
}
