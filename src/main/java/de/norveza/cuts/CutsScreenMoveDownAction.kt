/*
 * Callback object that, when invoked, passes its fixed index and the selection state to moveDown.
 */
package de.norveza.cuts

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class CutsScreenMoveDownAction(
    private val index: Int,
    private val selectedUris: MutableState<List<Uri>>
) : () -> Unit {
    override fun invoke() = moveDown(selectedUris, index)
}
