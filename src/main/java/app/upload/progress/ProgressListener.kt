/*
 * A single-method interface, so callers can pass a Kotlin lambda.
 */
package app.upload.progress

// Told after each write that reached the sink: the bytes written so far and the total (-1 when unknown).
fun interface ProgressListener {
    fun onProgress(bytesWritten: Long, contentLength: Long)
}
