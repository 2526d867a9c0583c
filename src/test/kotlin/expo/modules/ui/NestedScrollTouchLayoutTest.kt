/*
 * Drives a NestedScrollTouchLayout that Host places between a stub root view and a child that
 * handles its own gestures. It compares the lines Host logs: root gesture reports, JS events,
 * nested-scroll relays and measurement. Each test gets a fresh instance, so log and host start
 * new.
 */
package expo.modules.ui

import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.View.MeasureSpec
import launcher.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NestedScrollTouchLayoutTest {
  private val log = mutableListOf<String>()
  private val host = Host { log += it }

  @Test
  fun withDispatchOffGesturesGoToTheRootView() {
    host.touch(ACTION_DOWN, 10f, 10f)
    host.touch(ACTION_UP, 10f, 10f)
    // GestureChild reports only DOWN and UP, so this CANCEL line, with no view, comes from the
    // layout.
    host.touch(ACTION_CANCEL, 10f, 10f)
    assertEquals(
      listOf(
        "root: gesture started by child ACTION_DOWN 10.0,10.0",
        "root: gesture ended by child ACTION_UP 10.0,10.0",
        "root: gesture started by none ACTION_CANCEL 10.0,10.0"
      ),
      log
    )
  }

  @Test
  fun withDispatchOnTouchesAndHoversGoToJs() {
    // Once enabled, the root names the layout, not the child, as the gesture's owner, and JS also
    // gets touch and pointer events.
    host.layout.setEventDispatchEnabled(true)
    host.touch(ACTION_DOWN, 5f, 5f)
    host.touch(ACTION_UP, 5f, 9f)
    assertEquals("root: gesture started by layout ACTION_DOWN 5.0,5.0", log.first())
    assertEquals("root: gesture ended by layout ACTION_UP 5.0,9.0", log.last())
    assert("js: touch ACTION_DOWN 5.0,5.0" in log && "js: touch cancel, child started native gesture" in log)
    assert("js: touch child ended native gesture" in log && "js: pointer child ended native gesture" in log)
    log.clear()
    host.hover(3f, 3f)
    assertEquals("js: pointer ACTION_HOVER_MOVE 3.0,3.0 capture", log.first())
    log.clear()
    host.layout.setEventDispatcher(null)
    // With the dispatcher cleared, a child touch logs nothing, not even the root's report.
    host.child.onTouchEvent(android.view.MotionEvent.obtain(0, 0, ACTION_DOWN, 1f, 1f, 0))
    assertEquals(emptyList<String>(), log)
  }

  @Test
  fun nestedScrollIsRelayedWithOnePendingFling() {
    host.scroll(30)
    // Host.scroll dispatches no fling, so the fling of 0.0 comes from the layout, before the stop.
    assertEquals(listOf("root: pre-scroll 30, consumed 15", "root: scroll consumed 0, left 15", "root: fling 0.0", "root: stop"), log)
  }

  @Test
  fun childTouchesAreShiftedByTheWindowDriftMidGesture() {
    host.touch(ACTION_DOWN, 10f, 50f)
    host.child.startNestedScroll(View.SCROLL_AXIS_VERTICAL)
    // The layout moves 40 up mid-gesture, so the UP at y 50 reaches the child as y 10, which is 50
    // less 40.
    host.layout.offsetTopAndBottom(-40)
    host.touch(ACTION_MOVE, 10f, 50f)
    host.touch(ACTION_UP, 10f, 50f)
    // The child ends its nested scroll after handling the UP.
    assertEquals(listOf("root: gesture ended by child ACTION_UP 10.0,10.0", "root: stop"), log.takeLast(2))
  }

  @Test
  fun measuresToTheFullSizeAndLeavesChildrenWhereTheyAre() {
    // Exactly 300 wide and at most 250 high both resolve to the full size.
    host.layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(250, MeasureSpec.AT_MOST))
    host.layout.layout(0, 0, 300, 250)
    assertEquals(listOf(300, 250), listOf(host.layout.measuredWidth, host.layout.measuredHeight))
    assertEquals(listOf(0, 0, 100, 100), listOf(host.child.left, host.child.top, host.child.right, host.child.bottom))
  }
}
