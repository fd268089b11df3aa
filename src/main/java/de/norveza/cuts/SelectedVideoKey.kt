package de.norveza.cuts

import android.net.Uri

/** Key provider for the indexed list of selected videos. */
internal class SelectedVideoKey(
    private val key: (index: Int, item: Uri) -> Any,
    private val items: List<Uri>,
) : (Int) -> Any {
    /**
     * The key sees both position and item. An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
