/*
 * Shows the current error in an ErrorCard inside an animated visibility scope; dismissing the card
 * writes null back into the error state.
 */
package de.norveza.cuts

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ErrorMessageContent(
    private val errorMessage: MutableState<String?>
) {
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        // orEmpty gives the card an empty string whenever the state holds null, for example right
        // after dismissal.
        val message = readErrorMessage(errorMessage).orEmpty()
        ErrorCard(
            message = message,
            onDismiss = { dismissError(errorMessage) }
        )
    }

    private companion object {
        fun dismissError(errorMessage: MutableState<String?>) = updateErrorMessage(errorMessage, null)
    }
}
