/*
 * Drives TvNativeModule through Host as JS would. It checks the values returned, the results
 * logged when voice search promises settle, and the Watch Next rows left in the provider stub,
 * read back directly with row(). Each test builds its own Host and log.
 */
package tvnative

import android.database.Cursor
import android.media.tv.TvContract
import android.os.Build
import android.speech.RecognizerIntent
import launcher.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvNativeModuleTest {
  private val log = mutableListOf<String>()
  private val host = Host { log += it }

  /**
   * Wraps one JSON object as the single argument in a JSON array.
   */
  private fun upsert(json: String) = host.call("upsertWatchNext", "[$json]")

  private fun row(key: String, column: String): String? {
    // Reads the provider outside the module, projecting the key column and the one asked for.
    val cursor: Cursor = host.activity.contentResolver.query(TvContract.WatchNextPrograms.CONTENT_URI, arrayOf("internal_provider_id", column), null, null, null)!!
    // getString gives stored numbers as text; null means no such row or an empty column.
    cursor.use { while (it.moveToNext()) if (it.getString(0) == key) return it.getString(1) }
    return null
  }

  @Test
  fun abisAndVoiceSearchAvailability() {
    assertEquals(Build.SUPPORTED_ABIS.toList(), host.call("getSupportedAbis"))
    // true because Host registered a recognizer activity for the speech intent.
    assertEquals(true, host.call("isVoiceSearchAvailable"))
  }

  @Test
  fun voiceSearchResolvesTheFirstTextHeard() {
    host.call("startVoiceSearch", "[\"en-US\"]")
    val intent = shadowOf(host.activity).peekNextStartedActivityForResult().intent
    assertEquals("en-US", intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
    host.voice("merhaba")
    assertEquals(listOf("startVoiceSearch resolved merhaba"), log)
  }

  @Test
  fun voiceSearchResolvesNullWhenCancelledSupersededOrWithoutActivity() {
    // Three nulls: the first request is superseded by the second, the second is cancelled, and the
    // third has no activity.
    host.call("startVoiceSearch")
    host.call("startVoiceSearch")
    host.voice(null)
    host.appContext.currentActivity = null
    host.call("startVoiceSearch")
    assertEquals(List(3) { "startVoiceSearch resolved null" }, log)
  }

  @Test
  fun upsertWritesOneRowPerKeyAndClampsThePosition() {
    assertEquals(true, upsert("""{"key":"a","title":"A","deepLink":"app://a","positionMs":7000}"""))
    // 7000 past a 5000 duration is clamped to 5000; isMovie sets TYPE_MOVIE.
    assertEquals(true, upsert("""{"key":"b","title":"B","deepLink":"app://b","isMovie":true,"durationMs":5000,"positionMs":7000}"""))
    // The same key updates row a instead of adding one, and -30 is clamped to 0.
    upsert("""{"key":"a","title":"A2","deepLink":"app://a","durationMs":5000,"positionMs":-30}""")
    assertEquals(listOf("a", "b"), host.call("getWatchNextKeys"))
    assertEquals("A2", row("a", "title"))
    assertEquals("0", row("a", "last_playback_position_millis"))
    assertEquals("5000", row("b", "last_playback_position_millis"))
    assertEquals("${TvContract.WatchNextPrograms.TYPE_MOVIE}", row("b", "type"))
  }

  @Test
  fun upsertWithoutPositiveDurationOrWithBlankKeyWritesNoPosition() {
    upsert("""{"key":"a","title":"A","deepLink":"app://a","positionMs":7000}""")
    assertNull(row("a", "last_playback_position_millis"))
    // A blank key returns true yet writes no row, as only a is listed next.
    assertEquals(true, upsert("""{"key":" ","title":"B","deepLink":"app://b"}"""))
    assertEquals(listOf("a"), host.call("getWatchNextKeys"))
  }

  @Test
  fun removeAndClearDeleteRows() {
    for (key in listOf("a", "b", "c")) upsert("""{"key":"$key","title":"$key","deepLink":"app://$key"}""")
    assertEquals(true, host.call("removeWatchNext", "[\"b\"]"))
    assertEquals(listOf("a", "c"), host.call("getWatchNextKeys"))
    assertEquals(true, host.call("clearWatchNext"))
    assertEquals(emptyList<String>(), host.call("getWatchNextKeys"))
  }

  @Test
  fun lostContextGivesFalseOrAnEmptyList() {
    upsert("""{"key":"a","title":"A","deepLink":"app://a"}""")
    // Without the React context, writes return false and listing gives an empty list instead of
    // throwing.
    host.appContext.reactContext = null
    assertEquals(false, upsert("""{"key":"b","title":"B","deepLink":"app://b"}"""))
    assertEquals(false, host.call("removeWatchNext", "[\"a\"]"))
    assertEquals(false, host.call("clearWatchNext"))
    assertEquals(emptyList<String>(), host.call("getWatchNextKeys"))
  }

  @Test
  fun recordsTakeGivenKeysAndKeepDefaultsAndVals() {
    // JS gives duration 1000 yet 400 stays, while fade is taken from JS and defaults to true when
    // absent.
    val options = host.options("""{"fade":false,"duration":1000}""")
    assertFalse(options.fade)
    assertEquals(400L, options.duration)
    assertTrue(host.options("{}").fade)
    // kind "next" gives WATCH_NEXT_TYPE_NEXT; without a kind the row is CONTINUE.
    upsert("""{"key":"a","title":"A","deepLink":"app://a","kind":"next"}""")
    upsert("""{"key":"b","title":"B","deepLink":"app://b"}""")
    assertEquals("${TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT}", row("a", "watch_next_type"))
    assertEquals("${TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE}", row("b", "watch_next_type"))
  }
}
