// Stand-in for the Expo modules runtime's module definition: what a module's ModuleDefinition { } block
// declares, with each function taking its arguments from a JSON array as JS passes them.
package expo.modules.kotlin.modules

import android.app.Activity
import expo.modules.kotlin.Promise
import expo.modules.kotlin.events.OnActivityResultPayload
import expo.modules.kotlin.types.JSTypeConverter
import org.json.JSONArray

class ModuleDefinitionData {
  var name = ""
  val functions = mutableMapOf<String, (JSONArray) -> Any?>()
  val asyncFunctions = mutableMapOf<String, (JSONArray, Promise) -> Unit>()
  var onActivityResult: (Activity, OnActivityResultPayload) -> Unit = { _, _ -> }

  fun Name(name: String) {
    this.name = name
  }

  fun <R> Function(name: String, body: () -> R) {
    functions[name] = { body() }
  }

  // A member extension, so that a lambda without parameters resolves to the member above first.
  inline fun <reified P0, R> ModuleDefinitionData.Function(name: String, noinline body: (P0) -> R) {
    functions[name] = { args -> body(JSTypeConverter.convert(args.opt(0), P0::class.java) as P0) }
  }

  /**
   * Only one-argument async functions, and zero- or one-argument functions, exist here; Expo's
   * builder also takes functions of more arguments.
   */
  inline fun <reified P0> AsyncFunction(name: String, noinline body: (P0, Promise) -> Unit) {
    asyncFunctions[name] = { args, promise -> body(JSTypeConverter.convert(args.opt(0), P0::class.java) as P0, promise) }
  }

  fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) {
    onActivityResult = body
  }
}

fun ModuleDefinition(block: ModuleDefinitionData.() -> Unit) = ModuleDefinitionData().apply(block)
