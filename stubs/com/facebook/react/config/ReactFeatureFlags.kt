// Stand-in for React Native's feature flags: only whether pointer events go to JS.
package com.facebook.react.config

object ReactFeatureFlags {
  @JvmField var dispatchPointerEvents = false
}
