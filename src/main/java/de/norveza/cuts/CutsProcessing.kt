/*
 * Starts video processing from the Compose state holders and routes its outcome back into them.
 * The selected URIs and the target length's targetMs are read before the call. Status and progress
 * callbacks write into their holders. Success stores the output path and error stores the message,
 * and both then set isProcessing to false.
 */
package de.norveza.cuts

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

/** Kapselt den Render-Start. */
internal suspend fun runCutsProcessing(
    context: Context,
    music: MusicSource,
    selectedUris: MutableState<List<Uri>>,
    targetLength: MutableState<TargetLength>,
    statusMessage: MutableState<String>,
    renderProgress: MutableState<Int>,
    finalVideoPath: MutableState<String?>,
    isProcessing: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    // Both reads happen once before processVideos begins, so the callee works with these values
    // rather than with the state holders.
    val uris = readSelectedUris(selectedUris)
    val targetMs = readTargetLength(targetLength).targetMs
    processVideos(
        context = context,
        uris = uris,
        music = music,
        targetMs = targetMs,
        onStatusChange = { setStatusMessage(statusMessage, it) },
        onProgressChange = { setRenderProgress(renderProgress, it) },
        onSuccess = { path -> finishWithSuccess(finalVideoPath, isProcessing, path) },
        onError = { message -> finishWithError(errorMessage, isProcessing, message) },
    )
}

private fun setStatusMessage(statusMessage: MutableState<String>, message: String) {
    updateStatusMessage(statusMessage, message)
}

private fun setRenderProgress(renderProgress: MutableState<Int>, progress: Int) {
    updateRenderProgress(renderProgress, progress)
}

private fun finishWithSuccess(
    finalVideoPath: MutableState<String?>,
    isProcessing: MutableState<Boolean>,
    path: String,
) {
    // The path is written before the flag is cleared, so anything reacting to isProcessing
    // becoming false already sees the final path.
    updateFinalVideoPath(finalVideoPath, path)
    updateIsProcessing(isProcessing, false)
}

private fun finishWithError(
    errorMessage: MutableState<String?>,
    isProcessing: MutableState<Boolean>,
    message: String,
) {
    // Same ordering as on success: the message is set first, then processing is marked finished.
    updateErrorMessage(errorMessage, message)
    updateIsProcessing(isProcessing, false)
}
