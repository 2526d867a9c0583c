// Stand-in for the Expo modules runtime's conversion of JS values (here JSON) into Kotlin arguments.
// A record gets each @a_2 field from the key of its name; absent keys and vals keep their defaults.
package expo.modules.kotlin.types

import Ea.a_2
import Ea.e_2
import java.lang.reflect.Modifier
import org.json.JSONObject

/**
 * Maps a JSON value to a target class: JSON null becomes null, numbers become Int or Double, e_2
 * types are filled by reflection, and anything else passes through unchanged.
 */
object JSTypeConverter {
  fun convert(value: Any?, type: Class<*>): Any? = when {
    value == null || value == JSONObject.NULL -> null
    e_2::class.java.isAssignableFrom(type) -> toRecord(value as JSONObject, type)
    type == Int::class.javaObjectType || type == Int::class.javaPrimitiveType -> (value as Number).toInt()
    type == Double::class.javaObjectType || type == Double::class.javaPrimitiveType -> (value as Number).toDouble()
    else -> value
  }

  private fun toRecord(json: JSONObject, type: Class<*>): Any {
    val record = type.getDeclaredConstructor().newInstance()
    for (field in type.declaredFields) {
      if (!field.isAnnotationPresent(a_2::class.java) || Modifier.isFinal(field.modifiers) || !json.has(field.name)) continue
      field.isAccessible = true
      field.set(record, convert(json.get(field.name), field.type))
    }
    return record
  }
}
