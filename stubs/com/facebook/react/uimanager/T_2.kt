// Stand-in for React Native's root view interface: a child started (c) or ended (k) a native gesture.
package com.facebook.react.uimanager

import android.view.MotionEvent
import android.view.View

interface T_2 {
  fun c(view: View?, ev: MotionEvent)

  fun k(view: View, ev: MotionEvent)
}
