/*
 * Checks that each adapter returns what its wrapped static method does: record transforms, event
 * handlers, and a string transform called through its owner instance.
 */
package mapping

import events.Event
import org.junit.Assert.assertEquals
import org.junit.Test
import records.Record

class AdaptersTest {
  @Test
  fun transformAdaptersMapARecord() {
    val record = Record("id", "7")
    assertEquals(listOf("id", "7", "id=7"), listOf(FirstTransform.INSTANCE, SecondTransform.INSTANCE, ThirdTransform.INSTANCE).map { it.invoke(record) })
  }

  @Test
  fun handlerAdaptersPassTheEventOn() {
    val event = Event("click", "ok")
    assertEquals(
      listOf("click", "ok", "click:ok"),
      listOf(PrimaryHandlerAdapter.INSTANCE, SecondaryHandlerAdapter.INSTANCE, TertiaryHandlerAdapter.INSTANCE).map { it.invoke(event) }
    )
  }

  @Test
  fun stringAdapterAppliesItsOwnersTransform() {
    // Two leading spaces and one trailing space are trimmed.
    assertEquals("text", StringTransformAdapter(StringTransformer()).invoke("  text "))
  }
}
