// Stand-in for the Expo modules runtime's activity result, as the host hands it to a module.
package expo.modules.kotlin.events

import android.content.Intent

class OnActivityResultPayload(val requestCode: Int, val resultCode: Int, val data: Intent?)
