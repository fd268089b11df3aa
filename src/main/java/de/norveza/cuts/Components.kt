package de.norveza.cuts

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.norveza.cuts.ui.theme.lato
import de.norveza.cuts.ui.theme.orangeAccent
import de.norveza.cuts.ui.theme.textMuted

@Composable
private fun SectionTitle(text: String) {
    Text(text, color = textMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = lato)
}

@Composable
internal fun LengthChooser(length: TargetLength, onLengthChange: (TargetLength) -> Unit) {
    Column {
        SectionTitle("LÄNGE")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TargetLength.entries.forEach {
                FilterChip(selected = it == length, onClick = { onLengthChange(it) }, label = { Text(it.label) })
            }
        }
    }
}

@Composable
internal fun BeatStyleChooser(
    selectedStyle: BeatStyle,
    onStyleChange: (BeatStyle) -> Unit,
    useCustom: Boolean,
    customTrackName: String?,
    onPickCustom: () -> Unit,
) {
    Column {
        SectionTitle("BEAT")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            BeatStyle.entries.forEach {
                FilterChip(
                    selected = !useCustom && it == selectedStyle,
                    onClick = { onStyleChange(it) },
                    label = { Text(it.label) },
                )
            }
            FilterChip(selected = useCustom, onClick = onPickCustom, label = { Text(customTrackName ?: "Eigener Song") })
        }
    }
}

@Composable
internal fun OrangeButton(text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = orangeAccent, contentColor = Color.Black),
    ) {
        Text(text, fontWeight = FontWeight.Bold, fontFamily = lato)
    }
}

@Composable
internal fun ErrorCard(message: String, onDismiss: () -> Unit) {
    Card(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(Modifier.padding(12.dp)) {
            Text(message, Modifier.weight(1f).padding(top = 12.dp), fontFamily = lato)
            TextButton(onClick = onDismiss) { Text("OK") }
        }
    }
}

@Composable
internal fun VideoItemCard(
    position: Int,
    uri: Uri,
    isFirst: Boolean,
    isLast: Boolean,
    enabled: Boolean,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onRemove: () -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text("$position. ${uri.lastPathSegment}", Modifier.padding(12.dp), fontFamily = lato)
        Row {
            TextButton(onClick = onMoveUp, enabled = enabled && !isFirst) { Text("Hoch") }
            TextButton(onClick = onMoveDown, enabled = enabled && !isLast) { Text("Runter") }
            TextButton(onClick = onRemove, enabled = enabled) { Text("Entfernen") }
        }
    }
}
