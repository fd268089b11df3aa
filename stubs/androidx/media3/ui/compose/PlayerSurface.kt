// Stand-in for media3's PlayerSurface, which cannot be had here: a plain black box.
package androidx.media3.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.media3.exoplayer.ExoPlayer

@Composable
fun PlayerSurface(player: ExoPlayer, modifier: Modifier) {
    // Only black, where media3 shows the player's video.
    Box(modifier.background(Color.Black))
}
