package de.norveza.cuts

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.compose.PlayerSurface
import de.norveza.cuts.ui.theme.lato
import de.norveza.cuts.ui.theme.orangeAccent
import java.io.File

/** The editor: videos, choosers, progress, errors and the reel's preview. */
@Composable
internal fun CutsScreen(
    context: Context,
    selectedUris: MutableState<List<Uri>>,
    useCustom: MutableState<Boolean>,
    customTrackUri: MutableState<Uri?>,
    customTrackName: MutableState<String?>,
    onPickVideos: () -> Unit,
    onPickTrack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val targetLength = remember { mutableStateOf(TargetLength.SEC_30) }
    val selectedStyle = remember { mutableStateOf(BeatStyle.POP) }
    val showCopyright = remember { mutableStateOf(false) }
    val isProcessing = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val renderProgress = remember { mutableStateOf(-1) }
    val statusMessage = remember { mutableStateOf("") }
    val finalVideoPath = remember { mutableStateOf<String?>(null) }
    val uris = selectedUris.value
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(20.dp)) {
            OrangeButton("VIDEOS WÄHLEN", onPickVideos)
            LazyColumn(Modifier.weight(1f, fill = false)) {
                items(
                    uris.size,
                    SelectedVideoKey({ index, uri -> "$index:$uri" }, uris),
                    SelectedVideoContentType(uris),
                ) { SelectedVideoItem(uris, it, selectedUris, isProcessing, finalVideoPath) }
            }
            AnimatedVisibility(visible = uris.isNotEmpty() && !isProcessing.value) {
                ReelOptionsContent(
                    coroutineScope, context, targetLength, selectedStyle, useCustom, customTrackName, showCopyright,
                    customTrackUri, isProcessing, errorMessage, renderProgress, statusMessage, selectedUris,
                    finalVideoPath,
                )
            }
            AnimatedVisibility(visible = isProcessing.value) {
                with(RenderProgressContent(renderProgress, statusMessage)) { invoke() }
            }
            AnimatedVisibility(visible = errorMessage.value != null) {
                with(ErrorMessageContent(errorMessage)) { invoke() }
            }
            finalVideoPath.value?.let { path ->
                Text("DEIN REEL", Modifier.padding(vertical = 8.dp), orangeAccent, fontWeight = FontWeight.Bold, fontFamily = lato)
                val player = remember(path) {
                    ExoPlayer.Builder(context).build().apply {
                        setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
                        prepare()
                        play()
                    }
                }
                DisposableEffect(player) { ExoPlayerDisposable(player) }
                PlayerSurface(player, Modifier.fillMaxWidth().height(220.dp))
            }
        }
    }
    if (showCopyright.value) {
        AlertDialog(
            onDismissRequest = { showCopyright.value = false },
            title = { Text("Eigene Musik") },
            text = { Text("Verwende nur Songs, an denen du die Rechte hast.") },
            confirmButton = {
                TextButton(onClick = {
                    showCopyright.value = false
                    onPickTrack()
                }) { Text("SONG WÄHLEN") }
            },
            dismissButton = { TextButton(onClick = { showCopyright.value = false }) { Text("ABBRECHEN") } },
        )
    }
}
