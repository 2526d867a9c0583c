// Stand-in for React Native's event dispatcher: takes named events bound for JS.
package com.facebook.react.uimanager.events

fun interface EventDispatcher {
  /**
   * Takes a string here; React Native's dispatcher takes an Event object.
   */
  fun dispatchEvent(event: String)
}
