package de.norveza.cuts

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File

/** An own song has no known tempo, so its cuts follow 120 bpm. */
private const val CUSTOM_BPM = 120

/** Cuts each clip's middle to its share of targetMs in whole beats and exports them over the looping music. */
@OptIn(UnstableApi::class)
internal suspend fun processVideos(
    context: Context,
    uris: List<Uri>,
    music: MusicSource,
    targetMs: Long,
    onStatusChange: (String) -> Unit,
    onProgressChange: (Int) -> Unit,
    onSuccess: (String) -> Unit,
    onError: (String) -> Unit,
) {
    try {
        val (bpm, musicUri) = when (music) {
            is MusicSource.Bundled -> music.style.bpm to
                Uri.parse("android.resource://${context.packageName}/raw/${music.style.name.lowercase()}")
            is MusicSource.Custom -> CUSTOM_BPM to music.uri
        }
        val beatMs = 60_000L / bpm
        val shareMs = maxOf(targetMs / uris.size / beatMs * beatMs, beatMs)
        val clips = uris.map { uri ->
            val durationMs = MediaMetadataRetriever().use {
                it.setDataSource(context, uri)
                it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } ?: throw IllegalStateException("Video nicht lesbar: ${uri.lastPathSegment}")
            val lengthMs = minOf(shareMs, durationMs)
            val startMs = (durationMs - lengthMs) / 2
            val clipping = MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(startMs)
                .setEndPositionMs(startMs + lengthMs)
                .build()
            val item = MediaItem.Builder().setUri(uri).setClippingConfiguration(clipping).build()
            EditedMediaItem.Builder(item).setRemoveAudio(true).build()
        }
        val composition = Composition.Builder(
            EditedMediaItemSequence(clips, false),
            EditedMediaItemSequence(listOf(EditedMediaItem.Builder(MediaItem.fromUri(musicUri)).build()), true),
        ).build()
        onStatusChange("Schneide auf den Beat...")
        val outputFile = File(context.cacheDir, "cuts_${System.currentTimeMillis()}.mp4")
        val path = suspendCancellableCoroutine { cont ->
            val handler = Handler(Looper.getMainLooper())
            val transformer = Transformer.Builder(context).addListener(ExportListener(cont, outputFile)).build()
            val poll = ProgressPoller(cont, transformer, ProgressHolder(), onProgressChange, handler)
            transformer.start(composition, outputFile.absolutePath)
            handler.post(poll)
            cont.invokeOnCancellation(CancelPollingOnCancellation(handler, poll, transformer))
        }
        onSuccess(path)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(e.message ?: e.toString())
    }
}
