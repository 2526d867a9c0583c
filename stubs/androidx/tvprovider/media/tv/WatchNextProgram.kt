// Stand-in for androidx.tvprovider's WatchNextProgram: a builder of a Watch Next row in TvContract's columns.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.media.tv.TvContract.WatchNextPrograms as Columns
import android.net.Uri

/**
 * Each setter writes one ContentValues entry under the framework's Watch Next column names, and
 * toContentValues returns a copy; only these setters exist, unlike androidx's fuller builder.
 */
class WatchNextProgram private constructor(private val values: ContentValues) {
  fun toContentValues() = ContentValues(values)

  class Builder {
    private val values = ContentValues()

    fun setType(type: Int) = apply { values.put(Columns.COLUMN_TYPE, type) }
    fun setWatchNextType(type: Int) = apply { values.put(Columns.COLUMN_WATCH_NEXT_TYPE, type) }
    fun setTitle(title: String) = apply { values.put(Columns.COLUMN_TITLE, title) }
    fun setEpisodeTitle(title: String) = apply { values.put(Columns.COLUMN_EPISODE_TITLE, title) }
    fun setDescription(description: String) = apply { values.put(Columns.COLUMN_SHORT_DESCRIPTION, description) }
    fun setInternalProviderId(id: String) = apply { values.put(Columns.COLUMN_INTERNAL_PROVIDER_ID, id) }
    fun setIntentUri(uri: Uri) = apply { values.put(Columns.COLUMN_INTENT_URI, uri.toString()) }
    fun setPosterArtUri(uri: Uri) = apply { values.put(Columns.COLUMN_POSTER_ART_URI, uri.toString()) }
    fun setPosterArtAspectRatio(ratio: Int) = apply { values.put(Columns.COLUMN_POSTER_ART_ASPECT_RATIO, ratio) }
    fun setSeasonNumber(number: Int) = apply { values.put(Columns.COLUMN_SEASON_DISPLAY_NUMBER, number.toString()) }
    fun setEpisodeNumber(number: Int) = apply { values.put(Columns.COLUMN_EPISODE_DISPLAY_NUMBER, number.toString()) }
    fun setDurationMillis(millis: Int) = apply { values.put(Columns.COLUMN_DURATION_MILLIS, millis) }
    fun setLastPlaybackPositionMillis(millis: Int) = apply { values.put(Columns.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, millis) }
    fun setLastEngagementTimeUtcMillis(millis: Long) = apply { values.put(Columns.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, millis) }

    fun build() = WatchNextProgram(values)
  }
}
