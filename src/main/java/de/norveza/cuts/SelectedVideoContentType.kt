package de.norveza.cuts

import android.net.Uri

/** Content type provider for the indexed list of selected videos; every item has no content type. */
internal class SelectedVideoContentType(
    private val items: List<Uri>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here before null is returned.
        items[index]
        return null
    }
}
