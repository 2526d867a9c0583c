/*
 * Bridges an Android TV app's JavaScript layer to three platform features: the device's supported
 * ABIs, speech recognition, and the Watch Next row kept by the TV content provider. Voice search
 * is split across two entry points, since startVoiceSearch launches the recognizer and stores its
 * promise in pendingPromise, and OnActivityResult later resolves that promise with the first
 * recognized phrase. Watch Next calls all go through queryIdMap, which reads every stored row and
 * maps each internal provider id to its row _id. upsertWatchNext uses that map to choose between
 * update and insert, and the remove and clear calls use it to find row ids to delete.
 */
package tvnative

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.speech.RecognizerIntent
import android.util.Log
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.TvContractCompat.WatchNextPrograms
import androidx.tvprovider.media.tv.WatchNextProgram
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.tvnative.WatchNextItem

class TvNativeModule : Module() {

  /**
   * Holds the promise of the one voice search still waiting for a result; OnActivityResult takes
   * it and sets it back to null.
   */
  private var pendingPromise: Promise? = null

  private fun requireContext(): Context = appContext.reactContext ?: throw Exceptions.ReactContextLost()

  /**
   * Platformun sakladığı tüm Watch Next satırlarını key -> _id (Long) eşlemesi olarak getirir.
   */
  private fun queryIdMap(): Map<String, Long> {
    val map = mutableMapOf<String, Long>()
    val projection = arrayOf(
      "_id",
      "internal_provider_id"
    )
    requireContext().contentResolver.query(WatchNextPrograms.CONTENT_URI, projection, null, null, null)?.use { cursor ->
      while (cursor.moveToNext()) {
        // Rows with no internal provider id are skipped; if two rows share a key, the one read
        // later replaces the earlier id.
        val key = cursor.getString(1) ?: continue
        map[key] = cursor.getLong(0)
      }
    }
    return map
  }

  private fun findIdByKey(key: String): Long? = queryIdMap()[key]

  private fun writeItem(item: WatchNextItem) {
    // A blank key or deep link makes the call a silent no-op, so upsertWatchNext still reports
    // true.
    if (item.key.isBlank() || item.deepLink.isBlank()) return

    val builder = WatchNextProgram.Builder()
      .setType(if (item.isMovie) TvContractCompat.WatchNextPrograms.TYPE_MOVIE else TvContractCompat.WatchNextPrograms.TYPE_TV_EPISODE)
      .setWatchNextType(if (item.kind == "next") TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT else TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
      .setTitle(item.title)
      .setInternalProviderId(item.key)
      .setIntentUri(Uri.parse(item.deepLink))
      .setLastEngagementTimeUtcMillis(
        item.lastEngagementMs?.toLong() ?: System.currentTimeMillis()
      )
      .setPosterArtAspectRatio(TvContractCompat.WatchNextPrograms.ASPECT_RATIO_16_9)

    item.episodeTitle?.let { builder.setEpisodeTitle(it) }
    item.description?.let { builder.setDescription(it) }
    item.posterUrl?.let { builder.setPosterArtUri(Uri.parse(it)) }
    item.seasonNumber?.let { builder.setSeasonNumber(it) }
    item.episodeNumber?.let { builder.setEpisodeNumber(it) }

    // Duration and position are written only when durationMs is above zero. The position is
    // clamped into [0, duration], so duration 600000 with position 650000 stores 600000, and a
    // negative position stores 0.
    val duration = item.durationMs?.toLong() ?: 0L
    if (duration > 0L) {
      builder.setDurationMillis(duration.toInt())
      item.positionMs?.let {
        builder.setLastPlaybackPositionMillis(it.toLong().coerceIn(0L, duration).toInt())
      }
    }

    val values = builder.build().toContentValues()
    // Each upsert re-reads every Watch Next row to find this key; an existing row is updated in
    // place and otherwise a new row is inserted.
    val existingId = findIdByKey(item.key)
    if (existingId != null) {
      requireContext().contentResolver.update(TvContractCompat.buildWatchNextProgramUri(existingId), values, null, null)
    } else {
      val inserted = requireContext().contentResolver.insert(WatchNextPrograms.CONTENT_URI, values)
      inserted?.let { Log.d("TvNative", "Watch Next eklendi: ${ContentUris.parseId(it)}") }
    }
  }

  override fun definition() = ModuleDefinition {
    Name("TvNative")

    Function("getSupportedAbis") { Build.SUPPORTED_ABIS.toList() }

    Function("isVoiceSearchAvailable") {
      val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
      requireContext().packageManager.queryIntentActivities(intent, 0).isNotEmpty()
    }

    AsyncFunction("startVoiceSearch") { languageCode: String?, promise: Promise ->
      val activity = appContext.currentActivity
      // Without a foreground activity the recognizer cannot be launched, so the caller gets null,
      // the same value as a cancelled search.
      if (activity == null) {
        promise.resolve(null)
        return@AsyncFunction
      }
      // Önceki açık istek varsa iptal say.
      pendingPromise?.resolve(null)
      pendingPromise = promise

      val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-TR")
        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        // The recognition language is tr-TR unless the caller gives languageCode.
        if (!languageCode.isNullOrBlank()) putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode)
      }

      try {
        activity.startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE)
      } catch (e: Exception) {
        Log.w("TvNative", "Sesli arama açılamadı", e)
        // Cleared before resolving, so a later result with this request code finds no promise and
        // resolves nothing twice.
        pendingPromise = null
        promise.resolve(null)
      }
    }

    OnActivityResult { _, payload ->
      when (payload.requestCode) {
        VOICE_SEARCH_REQUEST_CODE -> {
          val promise = pendingPromise
          // The promise is detached first so it is resolved once; a non-OK result or absent
          // results extra resolves null.
          pendingPromise = null
          val result = if (payload.resultCode == Activity.RESULT_OK) {
            payload.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
          } else null
          promise?.resolve(result)
        }
      }
    }

    Function("upsertWatchNext") { item: WatchNextItem ->
      try {
        writeItem(item)
        true
      } catch (e: Exception) {
        Log.w("TvNative", "Watch Next yazılamadı", e)
        false
      }
    }

    Function("removeWatchNext") { key: String ->
      try {
        // An unknown key deletes nothing and still returns true.
        findIdByKey(key)?.let {
          requireContext().contentResolver.delete(TvContractCompat.buildWatchNextProgramUri(it), null, null)
        }
        true
      } catch (e: Exception) {
        Log.w("TvNative", "Watch Next silinemedi", e)
        false
      }
    }

    Function("getWatchNextKeys") {
      try {
        queryIdMap().keys.toList()
      } catch (e: Exception) {
        Log.w("TvNative", "Watch Next okunamadı", e)
        emptyList<String>()
      }
    }

    Function("clearWatchNext") {
      try {
        // Rows are deleted one at a time; if a delete throws, rows already removed stay removed
        // and false is returned.
        queryIdMap().values.forEach {
          requireContext().contentResolver.delete(TvContractCompat.buildWatchNextProgramUri(it), null, null)
        }
        true
      } catch (e: Exception) {
        Log.w("TvNative", "Watch Next silinemedi", e)
        false
      }
    }
  }

  companion object {
    /**
     * Lets OnActivityResult tell the recognizer's result apart from other activity results.
     */
    private const val VOICE_SEARCH_REQUEST_CODE = 47021
  }
}
