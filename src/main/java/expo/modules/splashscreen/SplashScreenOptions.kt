/*
 * Holds splash screen options: a read-only duration of 400, and fade, true by default.
 */
package expo.modules.splashscreen

import Ea.a_2
import Ea.e_2

import Ka.x_2

@x_2
class SplashScreenOptions : e_2 {
  @a_2
  val duration: Long = 400

  @a_2
  var fade: Boolean = true
}
