/*
 * Renders one entry of the selected-video list as a VideoItemCard, deriving its position and edge
 * flags from the index and binding the move and remove actions to that index.
 */
package de.norveza.cuts

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Card for one selected video in the indexed list. */
@Composable
internal fun LazyItemScope.SelectedVideoItem(
    items: List<Uri>,
    index: Int,
    selectedUris: MutableState<List<Uri>>,
    isProcessing: MutableState<Boolean>,
    finalVideoPath: MutableState<String?>,
) {
        val uri = items[index]
        // Position is 1-based. isLast checks the live selectedUris list, so index 2 of three
        // videos is last. All controls are disabled while processing.
        VideoItemCard(
            position = index + 1,
            uri = uri,
            isFirst = index == 0,
            isLast = index == selectedUris.value.lastIndex,
            enabled = !isProcessing.value,
            onMoveUp = CutsScreenMoveUpAction(index, selectedUris),
            onMoveDown = CutsScreenMoveDownAction(index, selectedUris),
            onRemove = CutsScreenRemoveAction(index, selectedUris, finalVideoPath),
        )
}
