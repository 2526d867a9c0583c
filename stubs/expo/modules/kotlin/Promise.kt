// Stand-in for the Expo modules runtime's promise: settles a JS call with a value.
package expo.modules.kotlin

fun interface Promise {
  /**
   * Only resolve here; Expo's Promise also has reject.
   */
  fun resolve(value: Any?)
}
