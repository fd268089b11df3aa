/*
 * Callback object that, when invoked, hands its fixed index, the selection and the final video
 * path state to removeAt.
 */
package de.norveza.cuts

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class CutsScreenRemoveAction(
    private val index: Int,
    private val selectedUris: MutableState<List<Uri>>,
    private val finalVideoPath: MutableState<String?>
) : () -> Unit {
    override fun invoke() = removeAt(selectedUris, finalVideoPath, index)
}
