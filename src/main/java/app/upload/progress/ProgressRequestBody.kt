/*
 * Wraps a request body so uploading it reports progress, sending writeTo through a counting
 * ProgressSink while length and type come from the wrapped body.
 */
package app.upload.progress

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

class ProgressRequestBody(private val requestBody: RequestBody, private val progressListener: ProgressListener) :
        RequestBody() {

    override fun contentLength() = requestBody.contentLength()

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val progressSink = ProgressSink(sink, this, progressListener).buffer()
        requestBody.writeTo(progressSink)
        // Pushes out bytes still held in the buffer; otherwise the last chunk never reaches the
        // listener.
        progressSink.flush()
    }
}
