/*
 * Streams the file as an application/octet-stream POST through the progress wrapper. Each report
 * prints the bytes sent so far and the file's length. use closes the response after its code
 * prints, and any other number of arguments fails require with the usage text.
 */
package app.upload.progress

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

// Example: uploads the file FILE by POST to URL, printing each progress report and the response code.
fun main(args: Array<String>) {
    require(args.size == 2) { "usage: FILE URL" }
    val body = File(args[0]).asRequestBody("application/octet-stream".toMediaType())
    val request = Request.Builder().url(args[1])
        .post(ProgressRequestBody(body) { written, total -> println("progress $written / $total") }).build()
    OkHttpClient().newCall(request).execute().use { println("response ${it.code}") }
}
