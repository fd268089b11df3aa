// Stand-in for androidx.activity.compose: stores the content on the activity.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable

/**
 * Stores the content only, unlike the library, which composes it.
 */
fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    this.content = content
}
