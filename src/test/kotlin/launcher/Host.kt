/*
 * Builds one Robolectric activity with the TV provider stub registered and a speech recognizer
 * resolvable. It binds TvNativeModule to an AppContext over that activity and shows RootView
 * holding NestedScrollTouchLayout holding GestureChild. Tests and Launcher drive it through call,
 * voice, options, touch, hover and scroll, and every outcome becomes a text line passed to out.
 * The definition is read once, so later changes to appContext's fields reach the same functions.
 */
package launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.tv.TvContract
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.android.providers.tv.TvProvider
import com.facebook.react.config.ReactFeatureFlags
import com.facebook.react.uimanager.T_2
import com.facebook.react.uimanager.X_2
import com.facebook.react.uimanager.events.EventDispatcher
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.events.OnActivityResultPayload
import expo.modules.kotlin.types.JSTypeConverter
import expo.modules.splashscreen.SplashScreenOptions
import expo.modules.ui.NestedScrollTouchLayout
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tvnative.TvNativeModule

/**
 * The host's part, under Robolectric: what the Expo modules runtime and React Native do around this
 * project's code, with the device's TV provider and speech recognizer. Tells [out] what it sees.
 */
internal class Host(private val out: (String) -> Unit) {
  /**
   * setup() takes the activity through create, start and resume, so it can start activities for
   * result.
   */
  val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  /**
   * The application context serves as the React context; tests set either field to null to lose
   * the context or the activity.
   */
  val appContext = AppContext(activity.applicationContext, activity)
  /**
   * appContext is set before definition() is called, as the stub Module holds it in a lateinit
   * field that throws when read unset.
   */
  private val definition = TvNativeModule().also { it.appContext = appContext }.definition()

  val root = RootView(X_2(activity))
  val layout: NestedScrollTouchLayout
  val child = GestureChild(root.context)

  init {
    // Puts the provider stub on TvContract's authority, so module and test queries reach its rows.
    Robolectric.setupContentProvider(TvProvider::class.java, TvContract.AUTHORITY)
    // Any activity for ACTION_RECOGNIZE_SPEECH makes voice search available; the names are
    // arbitrary.
    val recognizer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "recognizer"; name = "recognizer.Recognizer" } }
    shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer)

    // An object field, so it stays on for later tests in the same JVM.
    ReactFeatureFlags.dispatchPointerEvents = true
    layout = NestedScrollTouchLayout(root.context)
    layout.setEventDispatcher(EventDispatcher { out("js: $it") })
    root.addView(layout)
    layout.addView(child)
    activity.setContentView(root)
    // Runs the main-looper work queued by setup and setContentView before going on.
    shadowOf(Looper.getMainLooper()).idle()
    // React Native's UI manager places every child itself.
    child.layout(0, 0, 100, 100)
  }

  /** Calls a module function as JS does; an async one tells [out] when its promise settles. */
  fun call(name: String, args: String = "[]"): Any? {
    val json = JSONArray(args)
    // Async functions are looked up first; they report only through the promise, so call returns
    // null.
    definition.asyncFunctions[name]?.let { function ->
      function(json) { out("$name resolved $it") }
      return null
    }
    // An unknown name makes getValue throw NoSuchElementException; a result is both logged and
    // returned.
    return definition.functions.getValue(name)(json).also { out("$name -> $it") }
  }

  /** The recognizer answers its pending request with [text], or cancels it when null. */
  fun voice(text: String?) {
    // Takes the oldest pending request for result off the queue, or logs that there is none.
    val request = shadowOf(activity).nextStartedActivityForResult ?: return out("recognizer: no request")
    val data = text?.let { Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(it)) }
    val resultCode = if (text == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
    definition.onActivityResult(activity, OnActivityResultPayload(request.requestCode, resultCode, data))
  }

  fun options(json: String): SplashScreenOptions {
    val options = JSTypeConverter.convert(JSONObject(json), SplashScreenOptions::class.java) as SplashScreenOptions
    out("options -> duration=${options.duration} fade=${options.fade}")
    return options
  }

  /**
   * Sent to the layout, not the child, so the layout's own dispatch decides where the event goes;
   * times and meta state are 0.
   */
  fun touch(action: Int, x: Float, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

  fun hover(x: Float, y: Float) =
    layout.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, x, y, 0).apply { source = InputDevice.SOURCE_MOUSE })

  /** The child's vertical nested scroll of [dy]: it offers all to its parents, then stops. */
  fun scroll(dy: Int) {
    child.startNestedScroll(View.SCROLL_AXIS_VERTICAL)
    val consumed = IntArray(2)
    child.dispatchNestedPreScroll(0, dy, consumed, null)
    // With dy 30 the root pre-consumes 15, so 0 consumed and 15 unconsumed follow.
    child.dispatchNestedScroll(0, 0, 0, dy - consumed[1], null)
    child.stopNestedScroll()
  }

  private fun describe(view: View?) = when (view) { null -> "none"; child -> "child"; layout -> "layout"; else -> "$view" }

  private fun describe(ev: MotionEvent) = "${MotionEvent.actionToString(ev.actionMasked)} ${ev.x},${ev.y}"

  /** React Native's root view: hears of native gestures and takes half of each vertical pre-scroll. */
  inner class RootView(context: Context) : FrameLayout(context), T_2 {
    override fun c(view: View?, ev: MotionEvent) = out("root: gesture started by ${describe(view)} ${describe(ev)}")

    override fun k(view: View, ev: MotionEvent) = out("root: gesture ended by ${describe(view)} ${describe(ev)}")

    /**
     * Infix and binds tighter than !=, so this tests the vertical bit.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int) = axes and SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
      // Integer division: 30 and 31 both give 15, and the rest is left to the child.
      consumed[1] = dy / 2
      out("root: pre-scroll $dy, consumed ${consumed[1]}")
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) =
      out("root: scroll consumed $dyConsumed, left $dyUnconsumed")

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
      out("root: fling $velocityY")
      return false
    }

    override fun onStopNestedScroll(target: View) {
      // super lets ViewGroup clear its nested-scroll axes before the stop is logged.
      super.onStopNestedScroll(target)
      out("root: stop")
    }
  }

  /** A React Native child that handles its own gestures, as a scroll view does, and tells its root view. */
  inner class GestureChild(context: Context) : View(context) {
    init {
      // Without this, startNestedScroll finds no parent and the scroll dispatches do nothing.
      isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
      when (ev.actionMasked) {
        // The cast expects the direct parent, here the layout, to implement T_2.
        MotionEvent.ACTION_DOWN -> (parent as T_2).c(this, ev)
        MotionEvent.ACTION_UP -> (parent as T_2).k(this, ev)
      }
      // true claims the gesture, so its later events come to this view.
      return true
    }
  }
}
