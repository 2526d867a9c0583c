/*
 * Checks the progress wrapper in two ways: through a real OkHttp POST to a local JDK HTTP server,
 * and by writing directly into an okio Buffer. The reports list is a field, so each test runs in
 * its own JUnit instance and starts with it empty.
 */
package app.upload.progress

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgressRequestBodyTest {
    private val reports = mutableListOf<Pair<Long, Long>>()

    @Test
    fun okHttpSendsEveryByteWhileReportingRisingCounts() {
        // The check below needs more than one report, so the body must reach the sink in several
        // writes.
        val data = ByteArray(300_000) { it.toByte() }
        var received = ByteArray(0)
        // Port 0 makes the system choose a free port, read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            received = exchange.requestBody.readBytes()
            // Length -1 sends a response with no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            val request = Request.Builder().url("http://127.0.0.1:${server.address.port}/")
                .post(ProgressRequestBody(data.toRequestBody()) { written, total -> reports += written to total }).build()
            OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
        } finally {
            server.stop(0)
        }
        assertArrayEquals(data, received)
        // Counts must rise strictly, so a repeated or shrinking report fails.
        assertTrue(reports.size > 1 && reports.zipWithNext().all { (a, b) -> b.first > a.first })
        assertEquals(data.size.toLong() to data.size.toLong(), reports.last())
    }

    @Test
    fun unknownLengthIsReportedAsMinusOne() {
        // contentLength is not overridden, so OkHttp's default of -1 stands.
        val unknownLength = object : RequestBody() {
            override fun contentType(): MediaType? = null
            override fun writeTo(sink: BufferedSink) {
                sink.writeUtf8("abc")
            }
        }
        val sink = Buffer()
        ProgressRequestBody(unknownLength) { written, total -> reports += written to total }.writeTo(sink)
        assertEquals("abc", sink.readUtf8())
        assertEquals(listOf(3L to -1L), reports)
    }
}
