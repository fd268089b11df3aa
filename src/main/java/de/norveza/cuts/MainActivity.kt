package de.norveza.cuts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.mutableStateOf
import de.norveza.cuts.ui.theme.orangeAccent

private const val PICK_VIDEOS = 1
private const val PICK_TRACK = 2

class MainActivity : ComponentActivity() {
    private val selectedUris = mutableStateOf<List<Uri>>(emptyList())
    private val useCustom = mutableStateOf(false)
    private val customTrackUri = mutableStateOf<Uri?>(null)
    private val customTrackName = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(darkColorScheme(primary = orangeAccent)) {
                CutsScreen(
                    this, selectedUris, useCustom, customTrackUri, customTrackName,
                    onPickVideos = {
                        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
                        startActivityForResult(intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_VIDEOS)
                    },
                    onPickTrack = { startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), PICK_TRACK) },
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == PICK_VIDEOS) {
            val clips = data.clipData
            selectedUris.value += if (clips != null) List(clips.itemCount) { clips.getItemAt(it).uri } else listOfNotNull(data.data)
        } else if (requestCode == PICK_TRACK) {
            val uri = data.data ?: return
            customTrackUri.value = uri
            customTrackName.value = uri.lastPathSegment
            useCustom.value = true
        }
    }
}
