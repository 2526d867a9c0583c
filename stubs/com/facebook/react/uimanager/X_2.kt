// Stand-in for React Native's themed context, which wraps the activity's context.
package com.facebook.react.uimanager

import android.content.Context
import android.content.ContextWrapper

open class X_2(base: Context) : ContextWrapper(base)
