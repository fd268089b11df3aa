/*
 * Draws the render progress panel inside an animated visibility scope. A negative progress value
 * shows a spinner. Otherwise it shows an animated bar and a percentage label. Below either one
 * come the status message and a fixed hint about waiting. Both values come from the MutableState
 * holders passed in, the same kind of holders the processing callbacks write to.
 */
package de.norveza.cuts

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.norveza.cuts.ui.theme.lato
import de.norveza.cuts.ui.theme.orangeAccent
import de.norveza.cuts.ui.theme.textMuted
import de.norveza.cuts.ui.theme.textSoft

internal class RenderProgressContent(
    private val renderProgress: MutableState<Int>,
    private val statusMessage: MutableState<String>
) {
    @Composable
    @Suppress("MagicNumber")
    fun AnimatedVisibilityScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val progress = readRenderProgress(renderProgress)
            // Negative values act as an indeterminate state: for example, -1 shows only the
            // spinner, with no bar and no percentage text.
            if (progress < 0) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = orangeAccent,
                    strokeWidth = 1.5.dp
                )
            } else {
                // Progress is treated as a percentage. For example, 42 becomes 0.42, and 150
                // becomes 1.5, which is clamped to 1 so the bar never exceeds the track.
                val progressFraction = (progress / 100f).coerceIn(0f, 1f)
                // Animating between successive fractions makes the bar slide to each new value
                // instead of jumping.
                val animatedProgress by animateFloatAsState(targetValue = progressFraction)
                // Track with a filled bar whose width follows the animated progress
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color(0x1FFFFFFF))
                ) {
                    // The fill takes animatedProgress as its share of the track's width. The outer
                    // clip keeps the fill inside the track's rounded corners.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(animatedProgress)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(3.dp))
                            .background(orangeAccent)
                    )
                }
                Spacer(Modifier.height(10.dp))
                // The label shows the raw integer, not the clamped fraction, so a value above 100
                // still prints as given.
                Text(
                    "$progress %",
                    color = orangeAccent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = lato
                )
            }
            // From here on, the content appears in both branches, so the status text and hint show
            // during the spinner and the bar alike.
            Spacer(Modifier.height(14.dp))
            Text(
                text = readStatusMessage(statusMessage),
                color = textMuted,
                fontSize = 13.sp,
                fontFamily = lato,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            RenderWaitHint()
        }
    }

    @Composable
    private fun RenderWaitHint() {
        Text(
            text = "Längere Reels (3–5 min) brauchen etwas – bleib dran.",
            color = textSoft,
            fontSize = 11.sp,
            fontFamily = lato,
            textAlign = TextAlign.Center
        )
    }
}
