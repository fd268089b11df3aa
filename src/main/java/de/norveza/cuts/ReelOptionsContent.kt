/*
 * Builds the reel settings panel: a length chooser, a beat-style chooser and a create button, each
 * reading and writing the MutableState holders passed in by the caller. Clicking create picks the
 * music source, resets error, progress and status, sets the processing flag, and launches
 * runCutsProcessing in the given scope with the same holders.
 */
package de.norveza.cuts

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Length and beat choosers plus the create button, shown inside the editor's AnimatedVisibility. */
@Composable
internal fun AnimatedVisibilityScope.ReelOptionsContent(
    coroutineScope: CoroutineScope,
    context: Context,
    targetLength: MutableState<TargetLength>,
    selectedStyle: MutableState<BeatStyle>,
    useCustom: MutableState<Boolean>,
    customTrackName: MutableState<String?>,
    showCopyright: MutableState<Boolean>,
    customTrackUri: MutableState<Uri?>,
    isProcessing: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    renderProgress: MutableState<Int>,
    statusMessage: MutableState<String>,
    selectedUris: MutableState<List<Uri>>,
    finalVideoPath: MutableState<String?>,
) {
    Column(Modifier) {
        LengthChooser(
            length = targetLength.value,
            onLengthChange = { targetLength.value = it },
        )

        // The two 18 dp spacers keep the three controls evenly apart.
        Spacer(Modifier.height(18.dp))

        // Choosing a bundled style clears useCustom so that style takes effect. Picking a custom
        // track only sets showCopyright and does not switch the source here.
        BeatStyleChooser(
            selectedStyle = selectedStyle.value,
            onStyleChange = { style ->
                selectedStyle.value = style
                useCustom.value = false
            },
            useCustom = useCustom.value,
            customTrackName = customTrackName.value,
            onPickCustom = { showCopyright.value = true },
        )

        Spacer(Modifier.height(18.dp))

        // The music source is fixed at click time, before the coroutine starts, so later changes
        // to the choosers do not affect a run already launched.
        OrangeButton(
            text = "REEL ERSTELLEN",
            onClick = {
                val currentCustomUri = customTrackUri.value
                val music = if (useCustom.value && currentCustomUri != null) {
                    // A custom track is used only if useCustom is set and a URI exists. With
                    // useCustom true but no URI, the bundled selectedStyle is used instead.
                    MusicSource.Custom(uri = currentCustomUri)
                } else {
                    MusicSource.Bundled(style = selectedStyle.value)
                }
                isProcessing.value = true
                errorMessage.value = null
                // -1 means no render progress known yet
                renderProgress.value = -1
                statusMessage.value = "Suche die besten Highlights..."

                coroutineScope.launch {
                    // The length, video list and output path are passed as state holders rather
                    // than values.
                    runCutsProcessing(
                        context = context,
                        music = music,
                        selectedUris = selectedUris,
                        targetLength = targetLength,
                        finalVideoPath = finalVideoPath,
                        renderProgress = renderProgress,
                        isProcessing = isProcessing,
                        statusMessage = statusMessage,
                        errorMessage = errorMessage,
                    )
                }
            },
        )
    }
}
