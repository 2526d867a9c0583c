// Stand-in for React Native's JS pointer dispatcher: turns a view's motions and hovers into named JS events.
package com.facebook.react.uimanager

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.facebook.react.uimanager.events.EventDispatcher

class r_2(view: ViewGroup) {
  private var childGestureDispatcher: EventDispatcher? = null

  /** Handles a motion or hover; isCapture is true on the way down to children. */
  fun k(ev: MotionEvent, dispatcher: EventDispatcher, isCapture: Boolean) {
    val phase = if (isCapture) "capture" else "bubble"
    dispatcher.dispatchEvent("pointer ${MotionEvent.actionToString(ev.actionMasked)} ${ev.x},${ev.y} $phase")
  }

  /** A child started a native gesture: JS cancels its pointer. */
  fun p(child: View?, ev: MotionEvent, dispatcher: EventDispatcher) {
    childGestureDispatcher = dispatcher
    dispatcher.dispatchEvent("pointer cancel, child started native gesture")
  }

  /** The child's native gesture ended. */
  fun o() {
    childGestureDispatcher?.dispatchEvent("pointer child ended native gesture")
    childGestureDispatcher = null
  }
}
