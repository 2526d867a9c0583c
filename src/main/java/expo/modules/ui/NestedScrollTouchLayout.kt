package expo.modules.ui

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import com.facebook.react.config.ReactFeatureFlags
import com.facebook.react.uimanager.T_2
import com.facebook.react.uimanager.X_2
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.r_2
import com.facebook.react.uimanager.s_2

/**
 * A [FrameLayout] that participates in nested scrolling and forwards touch events to ancestor
 * [T_2] views unless it dispatches them itself.
 */
internal class NestedScrollTouchLayout(context: Context) : FrameLayout(context), T_2, NestedScrollingChild {
  /**
   * windowOffset is the baseline captured on ACTION_DOWN; scratchOffset is reused for each later
   * reading to avoid allocating per event.
   */
  private val touchHandler = s_2(this)
  private var eventDispatcher: EventDispatcher? = null
  private var eventDispatchEnabled = false
  private val nestedScrollHelper = NestedScrollingChildHelper(this)
  private var touchStarted = false
  private var nestedScrollConsumed = false
  private var flingDispatched = false
  private val windowOffset = IntArray(2)
  private val scratchOffset = IntArray(2)

  private var pointerEventHandler: r_2? = null

  init {
    if (ReactFeatureFlags.dispatchPointerEvents) {
      // Read once at construction; a later change to the flag does not create or drop the handler.
      pointerEventHandler = r_2(this)
    }
    nestedScrollHelper.setNestedScrollingEnabled(true)
  }

  /**
   * Requires the context to be an X_2; any other context throws ClassCastException on first use.
   */
  private val themedContext: X_2
    get() = context as X_2

  /**
   * Dispatches a fling if the nested scroll consumed movement but no fling was dispatched yet.
   */
  private fun dispatchPendingFling() {
    // Sends at most one zero-velocity fling per gesture, and only after a parent consumed vertical
    // movement.
    if (nestedScrollConsumed && !flingDispatched) {
      flingDispatched = true
      dispatchNestedFling(0f, 0f, false)
    }
  }

  fun dispatchNestedScrollConsumed(
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    offsetInWindow: IntArray?,
    type: Int,
    consumed: IntArray
  ) {
    nestedScrollHelper.dispatchNestedScroll(
      dxConsumed,
      dyConsumed,
      dxUnconsumed,
      dyUnconsumed,
      offsetInWindow,
      type,
      consumed
    )
  }

  override fun c(view: View?, ev: MotionEvent) {
    if (!eventDispatchEnabled) {
      // Every T_2 ancestor up to the root gets the call, not only the nearest one.
      var parent = parent
      while (parent != null) {
        (parent as? T_2)?.c(view, ev)
        parent = parent.parent
      }
    } else {
      // With dispatch enabled but no dispatcher set, the event is dropped rather than forwarded.
      val eventDispatcher = eventDispatcher ?: return
      touchHandler.f(ev, eventDispatcher, themedContext)
      pointerEventHandler?.p(view, ev, eventDispatcher)
    }
  }

  fun setEventDispatchEnabled(enabled: Boolean) {
    eventDispatchEnabled = enabled
  }

  override fun dispatchNestedFling(
    velocityX: Float,
    velocityY: Float,
    consumed: Boolean
  ): Boolean {
    return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)
  }

  override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
    return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)
  }

  override fun dispatchNestedPreScroll(
    dx: Int,
    dy: Int,
    consumed: IntArray?,
    offsetInWindow: IntArray?
  ): Boolean {
    return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
  }

  override fun dispatchNestedScroll(
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    offsetInWindow: IntArray?
  ): Boolean {
    return nestedScrollHelper.dispatchNestedScroll(
      dxConsumed,
      dyConsumed,
      dxUnconsumed,
      dyUnconsumed,
      offsetInWindow
    )
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // Forward cancel events to ancestors when this view doesn't dispatch events itself.
    if (ev.actionMasked == MotionEvent.ACTION_CANCEL && !eventDispatchEnabled) {
      var parent = parent
      while (parent != null) {
        (parent as? T_2)?.c(null, ev)
        parent = parent.parent
      }
    }
    if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
      // Notify ancestors that a touch started on this view.
      if (eventDispatchEnabled) {
        // Ancestors receive this view, not the touched child, as the source.
        var parent = parent
        while (parent != null) {
          (parent as? T_2)?.c(this, ev)
          parent = parent.parent
        }
      }
      // Track the window offset of this view when a touch starts, in order to keep motion
      // events dispatched to children correct.
      getLocationInWindow(windowOffset)

      // Track when touches begin and reset the nested scroll 'consumed' state.
      touchStarted = true
      // These per-gesture flags reset on every ACTION_DOWN, so fling state from the previous
      // gesture cannot carry over.
      nestedScrollConsumed = false
      flingDispatched = false
    }

    // Before dispatching the event, check to see if this view container's window position has
    // changed.
    // If it has, compensate by adjusting the child view touch events by the same amount so that
    // events stay synchronized.
    val didDispatch: Boolean
    // Compensation applies only mid-gesture while a nested scrolling parent exists.
    if (!touchStarted || !hasNestedScrollingParent()) {
      didDispatch = super.dispatchTouchEvent(ev)
    } else {
      getLocationInWindow(scratchOffset)
      // Only vertical drift is corrected. Example: baseline y 100, now y 60 gives -40, so the
      // event's coordinates shift by -40 for children.
      val windowDiff = scratchOffset[1] - windowOffset[1]
      if (windowDiff == 0) {
        didDispatch = super.dispatchTouchEvent(ev)
      } else {
        ev.offsetLocation(0f, windowDiff.toFloat())
        didDispatch = super.dispatchTouchEvent(ev)
        // Undo the event's coordinate change.
        ev.offsetLocation(0f, -windowDiff.toFloat())
      }
    }

    // Track when touch events have ended and reset the 'started' state.
    if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
      // Cleared after dispatch so the final UP or CANCEL still receives offset compensation.
      touchStarted = false

      // Notify ancestors that a touch on this view ended.
      if (eventDispatchEnabled) {
        var parent = parent
        while (parent != null) {
          (parent as? T_2)?.k(this, ev)
          parent = parent.parent
        }
      }
    }

    return didDispatch
  }

  fun setEventDispatcher(eventDispatcher: EventDispatcher?) {
    this.eventDispatcher = eventDispatcher
  }

  override fun hasNestedScrollingParent(): Boolean {
    return nestedScrollHelper.hasNestedScrollingParent()
  }

  override fun isNestedScrollingEnabled(): Boolean {
    return nestedScrollHelper.isNestedScrollingEnabled()
  }

  override fun k(childView: View, ev: MotionEvent) {
    if (!eventDispatchEnabled) {
      var parent = parent
      while (parent != null) {
        (parent as? T_2)?.k(childView, ev)
        parent = parent.parent
      }
    } else {
      val eventDispatcher = eventDispatcher
      if (eventDispatcher != null) {
        touchHandler.e(ev, eventDispatcher)
      }
      pointerEventHandler?.o()
    }
  }

  override fun onHoverEvent(event: MotionEvent): Boolean {
    if (eventDispatchEnabled) {
      // Without a dispatcher, only the default hover handling runs.
      val eventDispatcher = eventDispatcher ?: return super.onHoverEvent(event)
      pointerEventHandler?.k(event, eventDispatcher, false)
    }
    return super.onHoverEvent(event)
  }

  override fun onInterceptHoverEvent(event: MotionEvent): Boolean {
    if (eventDispatchEnabled) {
      val eventDispatcher = eventDispatcher ?: return super.onInterceptHoverEvent(event)
      pointerEventHandler?.k(event, eventDispatcher, true)
    }
    return super.onInterceptHoverEvent(event)
  }

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    if (eventDispatchEnabled) {
      val eventDispatcher = eventDispatcher ?: return super.onInterceptTouchEvent(event)
      touchHandler.c(event, eventDispatcher, themedContext)
      pointerEventHandler?.k(event, eventDispatcher, true)
    }
    return super.onInterceptTouchEvent(event)
  }

  /**
   * super is not called, so this view never positions its children.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    // No-op
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Take the full size offered by the measure specs.
    setMeasuredDimension(
      MeasureSpec.getSize(widthMeasureSpec),
      MeasureSpec.getSize(heightMeasureSpec)
    )
  }

  override fun onNestedFling(
    target: View,
    velocityX: Float,
    velocityY: Float,
    consumed: Boolean
  ): Boolean {
    return dispatchNestedFling(velocityX, velocityY, consumed)
  }

  override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
    // Marks the fling as sent so onStopNestedScroll does not dispatch another one.
    flingDispatched = true
    val preventFling = dispatchNestedPreFling(velocityX, velocityY)
    // && binds tighter than ||, so the fling is also blocked when a parent consumed vertical
    // movement and velocityY is positive.
    return preventFling || nestedScrollConsumed && velocityY > 0
  }

  override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
    dispatchNestedPreScroll(dx, dy, consumed, null)
    // Remember whether the vertical movement was consumed, to decide on dispatching pending flings.
    nestedScrollConsumed = consumed[1] != 0
  }

  override fun onNestedScroll(
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int
  ) {
    // Passed as the consumed output; a nonzero vertical entry marks the movement as consumed.
    val consumed = IntArray(2)
    dispatchNestedScrollConsumed(
      dxConsumed,
      dyConsumed,
      dxUnconsumed,
      dyUnconsumed,
      null,
      ViewCompat.TYPE_TOUCH,
      consumed
    )

    if (consumed[1] != 0) {
      nestedScrollConsumed = true
    }
  }

  override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
    super.onNestedScrollAccepted(child, target, axes)
    // Starts nested scrolling upward with the same axes, so this view relays scrolls to its own
    // parent.
    startNestedScroll(axes)
  }

  override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
    // Accepts only vertical nested scrolls.
    return 0 != axes and SCROLL_AXIS_VERTICAL
  }

  override fun onStopNestedScroll(target: View) {
    // Runs before stopNestedScroll so the pending fling goes out while this view's nested scroll
    // is still active.
    dispatchPendingFling()
    super.onStopNestedScroll(target)
    stopNestedScroll()
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (eventDispatchEnabled) {
      val eventDispatcher = eventDispatcher ?: return super.onTouchEvent(event)
      touchHandler.c(event, eventDispatcher, themedContext)
      pointerEventHandler?.k(event, eventDispatcher, false)
    }
    super.onTouchEvent(event)
    // Always claim the event so that the rest of the gesture is delivered to this view.
    return true
  }

  override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    // super is not called, so only ancestors record the request; this view's own intercept flag is
    // unchanged.
    parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
  }

  override fun setNestedScrollingEnabled(enabled: Boolean) {
    nestedScrollHelper.setNestedScrollingEnabled(enabled)
  }

  override fun startNestedScroll(axes: Int): Boolean {
    return nestedScrollHelper.startNestedScroll(axes)
  }

  override fun stopNestedScroll() {
    nestedScrollHelper.stopNestedScroll()
  }
}
