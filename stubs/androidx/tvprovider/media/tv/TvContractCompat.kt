// Stand-in for androidx.tvprovider's TvContractCompat: the Watch Next parts, handed on to the framework's TvContract.
package androidx.tvprovider.media.tv

import android.media.tv.TvContract
import android.net.Uri

/**
 * Only the Watch Next URI builder and constants, each forwarded to the framework's TvContract.
 */
object TvContractCompat {
  fun buildWatchNextProgramUri(watchNextProgramId: Long): Uri = TvContract.buildWatchNextProgramUri(watchNextProgramId)

  object WatchNextPrograms {
    @JvmField val CONTENT_URI: Uri = TvContract.WatchNextPrograms.CONTENT_URI
    const val TYPE_MOVIE = TvContract.WatchNextPrograms.TYPE_MOVIE
    const val TYPE_TV_EPISODE = TvContract.WatchNextPrograms.TYPE_TV_EPISODE
    const val WATCH_NEXT_TYPE_CONTINUE = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE
    const val WATCH_NEXT_TYPE_NEXT = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT
    const val ASPECT_RATIO_16_9 = TvContract.WatchNextPrograms.ASPECT_RATIO_16_9
  }
}
