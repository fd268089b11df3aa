// Stand-in for androidx.activity, which cannot be had here: a plain Activity that keeps the content set on it,
// for a Compose host (the start, the tests) to compose.
package androidx.activity

import android.app.Activity
import androidx.compose.runtime.Composable

open class ComponentActivity : Activity() {
    var content: (@Composable () -> Unit)? = null
}
