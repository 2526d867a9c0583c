// Stand-in for androidx.core's nested-scrolling child helper: finds the ancestor that accepts a
// view's nested scroll and relays the scroll to it through the framework's ViewParent calls.
package androidx.core.view

import android.view.View
import android.view.ViewParent

class F_2(private val view: View) {
  private var enabled = false
  private var parent: ViewParent? = null
  private val location = IntArray(2)

  /** Sets whether nested scrolling is enabled; turning it off stops a running one. */
  fun m(enabled: Boolean) {
    if (!enabled) q()
    this.enabled = enabled
  }

  fun l() = enabled

  /** Whether a parent accepted the running nested scroll. */
  fun j() = parent != null

  /** Starts a nested scroll on the axes: the nearest ancestor that accepts it becomes the parent. */
  fun o(axes: Int): Boolean {
    if (j()) return true
    if (!enabled) return false
    var child = view
    var p = view.parent
    while (p != null) {
      if (p.onStartNestedScroll(child, view, axes)) {
        parent = p
        p.onNestedScrollAccepted(child, view, axes)
        return true
      }
      if (p is View) child = p
      p = p.parent
    }
    return false
  }

  fun q() {
    parent?.onStopNestedScroll(view)
    parent = null
  }

  fun a(velocityX: Float, velocityY: Float, consumed: Boolean) =
    enabled && parent?.onNestedFling(view, velocityX, velocityY, consumed) == true

  fun b(velocityX: Float, velocityY: Float) =
    enabled && parent?.onNestedPreFling(view, velocityX, velocityY) == true

  /** Offers the parent a scroll first; true when it consumed some of it. */
  fun c(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
    val parent = parent
    if (!enabled || parent == null || (dx == 0 && dy == 0)) return false
    val out = consumed ?: IntArray(2)
    out[0] = 0
    out[1] = 0
    track(offsetInWindow) { parent.onNestedPreScroll(view, dx, dy, out) }
    return out[0] != 0 || out[1] != 0
  }

  /** Hands the parent what the view scrolled and left; true when a parent got it. */
  fun f(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
    val parent = parent
    if (!enabled || parent == null || (dxConsumed or dyConsumed or dxUnconsumed or dyUnconsumed) == 0) return false
    track(offsetInWindow) { parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed) }
    return true
  }

  /**
   * As [f], adding to [consumed] what the parent took. A framework parent cannot say, so it is
   * taken to have consumed all that was left over, as androidx does for such parents.
   */
  fun e(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int, consumed: IntArray) {
    if (f(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)) {
      consumed[0] += dxUnconsumed
      consumed[1] += dyUnconsumed
    }
  }

  // Runs the dispatch and stores how far the view moved in its window meanwhile.
  private inline fun track(offsetInWindow: IntArray?, dispatch: () -> Unit) {
    view.getLocationInWindow(location)
    val x = location[0]
    val y = location[1]
    dispatch()
    if (offsetInWindow == null) return
    view.getLocationInWindow(location)
    offsetInWindow[0] = location[0] - x
    offsetInWindow[1] = location[1] - y
  }
}
