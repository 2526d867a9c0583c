/*
 * Runs as a JUnit test under Robolectric to get an Android environment, then reads standard input
 * line by line until it ends. The first word picks a Host action and the rest is its argument.
 * main runs that one test and turns its outcome into the exit code.
 */
package launcher

import android.view.MotionEvent
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/** Starts the host under Robolectric and runs each line of standard input against it (see the README). */
@RunWith(RobolectricTestRunner::class)
class Launcher {
  private val actions = mapOf(
    "down" to MotionEvent.ACTION_DOWN, "move" to MotionEvent.ACTION_MOVE,
    "up" to MotionEvent.ACTION_UP, "cancel" to MotionEvent.ACTION_CANCEL
  )

  @Test
  fun run() {
    val host = Host(::println)
    for (line in generateSequence(::readLine)) {
      // limit 2 keeps the rest whole, so JSON with spaces reaches call intact.
      val words = line.trim().split(Regex("\\s+"), limit = 2)
      val rest = words.getOrNull(1)
      // Non-numbers are dropped: "down 3 4" gives [3.0, 4.0].
      val numbers = rest?.split(" ")?.mapNotNull { it.toFloatOrNull() }.orEmpty()
      try {
        when (words[0]) {
          "" -> {}
          "voice" -> host.voice(rest)
          "options" -> host.options(rest ?: "{}")
          "dispatch" -> host.layout.setEventDispatchEnabled(rest == "on")
          "touch" -> host.touch(actions.getValue(rest!!.substringBefore(" ")), numbers[0], numbers[1])
          "hover" -> host.hover(numbers[0], numbers[1])
          "scroll" -> host.scroll(numbers[0].toInt())
          else -> host.call(words[0], rest ?: "[]")
        }
      } catch (e: Exception) {
        // A bad line, such as a missing number or an unknown action, is reported and reading
        // continues.
        println("${words[0]} failed: $e")
      }
    }
  }
}

fun main() {
  val result = JUnitCore.runClasses(Launcher::class.java)
  result.failures.forEach { System.err.println(it.trace) }
  // Robolectric leaves threads running, so the launcher ends the process itself.
  exitProcess(if (result.wasSuccessful()) 0 else 1)
}
