// Stand-in for React Native's JS touch dispatcher: turns a view's touches into named JS events.
package com.facebook.react.uimanager

import android.view.MotionEvent
import android.view.ViewGroup
import com.facebook.react.uimanager.events.EventDispatcher

class s_2(view: ViewGroup) {
  /** Handles a touch on the view. */
  fun c(ev: MotionEvent, dispatcher: EventDispatcher, context: X_2) {
    dispatcher.dispatchEvent("touch ${MotionEvent.actionToString(ev.actionMasked)} ${ev.x},${ev.y}")
  }

  /** A child started a native gesture: JS cancels its touch. */
  fun f(ev: MotionEvent, dispatcher: EventDispatcher, context: X_2) {
    dispatcher.dispatchEvent("touch cancel, child started native gesture")
  }

  /** A child ended its native gesture. */
  fun e(ev: MotionEvent, dispatcher: EventDispatcher) {
    dispatcher.dispatchEvent("touch child ended native gesture")
  }
}
