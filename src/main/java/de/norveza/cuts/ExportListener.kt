/*
 * Turns the Transformer's export callbacks into the result of a suspended coroutine. A finished
 * export resumes the continuation with the output file's absolute path, and a failed one resumes
 * it with the export error, so the awaiting caller either returns the path or sees the exception.
 */
package de.norveza.cuts

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes the waiting coroutine with the output path, or with the export error. */
@OptIn(UnstableApi::class)
internal class ExportListener(
    private val cont: CancellableContinuation<String>,
    private val outputFile: File,
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        // This path string becomes the return value of the suspended caller.
        cont.resume(outputFile.absolutePath)
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException,
    ) {
        // The awaiting coroutine sees this ExportException thrown at its suspension point.
        cont.resumeWithException(exportException)
    }
}
