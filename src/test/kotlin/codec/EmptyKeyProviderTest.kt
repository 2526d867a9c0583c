/*
 * Checks both sides of getKey: given bytes come back, and null gives an empty array.
 */
package codec

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class EmptyKeyProviderTest {
  @Test
  fun suppliesTheGivenKeyOrTheEmptyKey() {
    val key = byteArrayOf(1, 2, 3)
    assertArrayEquals(key, EmptyKeyProvider(key).key)
    assertArrayEquals(ByteArray(0), EmptyKeyProvider(null).key)
  }
}
