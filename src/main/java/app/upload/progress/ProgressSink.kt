/*
 * Counts bytes passed on to the wrapped sink and, after each write, gives the listener the running
 * total and the body's length.
 */
package app.upload.progress

import java.io.IOException
import okhttp3.RequestBody
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

internal class ProgressSink(sink: Sink, private val requestBody: RequestBody, private val progressListener: ProgressListener
) : ForwardingSink(sink) {
    private var bytesWritten: Long = 0

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Forwarding first means a write that throws is never counted.
        super.write(source, byteCount)
        bytesWritten += byteCount
        progressListener.onProgress(bytesWritten, requestBody.contentLength())
    }
}
