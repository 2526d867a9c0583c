/*
 * Holds one watch-next entry in mutable fields: key, title and deepLink default to empty strings,
 * kind to "continue", isMovie to false, and every other field to null.
 */
package expo.modules.tvnative

import Ea.a_2
import Ea.e_2

class WatchNextItem : e_2 {
  @a_2
  var key: String = ""

  @a_2
  var title: String = ""

  @a_2
  var deepLink: String = ""

  @a_2
  var kind: String = "continue"

  @a_2
  var description: String? = null

  @a_2
  var posterUrl: String? = null

  @a_2
  var positionMs: Double? = null

  @a_2
  var durationMs: Double? = null

  @a_2
  var lastEngagementMs: Double? = null

  @a_2
  var isMovie: Boolean = false

  @a_2
  var episodeTitle: String? = null

  @a_2
  var seasonNumber: Int? = null

  @a_2
  var episodeNumber: Int? = null
}
