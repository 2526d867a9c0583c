// Stand-in for the Expo modules runtime's app context: the React context and the current activity.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(var reactContext: Context?, var currentActivity: Activity?)
