package de.norveza.cuts

import android.net.Uri
import androidx.compose.runtime.MutableState

internal enum class TargetLength(val label: String, val targetMs: Long) {
    SEC_30("30 s", 30_000L),
    MIN_1("1 min", 60_000L),
    MIN_3("3 min", 180_000L),
    MIN_5("5 min", 300_000L),
}

/** Each has its beat in res/raw under its lower-case name. */
internal enum class BeatStyle(val label: String, val bpm: Int) {
    CHILL("Chill", 90),
    POP("Pop", 120),
    HOUSE("House", 128),
}

internal sealed class MusicSource {
    data class Bundled(val style: BeatStyle) : MusicSource()

    data class Custom(val uri: Uri) : MusicSource()
}

internal fun readSelectedUris(selectedUris: MutableState<List<Uri>>) = selectedUris.value

internal fun readTargetLength(targetLength: MutableState<TargetLength>) = targetLength.value

internal fun readErrorMessage(errorMessage: MutableState<String?>) = errorMessage.value

internal fun readRenderProgress(renderProgress: MutableState<Int>) = renderProgress.value

internal fun readStatusMessage(statusMessage: MutableState<String>) = statusMessage.value

internal fun updateStatusMessage(statusMessage: MutableState<String>, message: String) { statusMessage.value = message }

internal fun updateRenderProgress(renderProgress: MutableState<Int>, progress: Int) { renderProgress.value = progress }

internal fun updateFinalVideoPath(finalVideoPath: MutableState<String?>, path: String?) { finalVideoPath.value = path }

internal fun updateIsProcessing(isProcessing: MutableState<Boolean>, processing: Boolean) { isProcessing.value = processing }

internal fun updateErrorMessage(errorMessage: MutableState<String?>, message: String?) { errorMessage.value = message }

internal fun moveUp(selectedUris: MutableState<List<Uri>>, index: Int) = swap(selectedUris, index, index - 1)

internal fun moveDown(selectedUris: MutableState<List<Uri>>, index: Int) = swap(selectedUris, index, index + 1)

private fun swap(selectedUris: MutableState<List<Uri>>, index: Int, other: Int) {
    val uris = selectedUris.value.toMutableList()
    uris[index] = uris[other].also { uris[other] = uris[index] }
    selectedUris.value = uris
}

/** The finished reel no longer matches the selection, so its path is cleared. */
internal fun removeAt(selectedUris: MutableState<List<Uri>>, finalVideoPath: MutableState<String?>, index: Int) {
    selectedUris.value = selectedUris.value.filterIndexed { i, _ -> i != index }
    updateFinalVideoPath(finalVideoPath, null)
}
