/*
 * Subclasses supply only defaultValue; getKey returns the stored array itself, not a copy, so
 * callers share it.
 */
package codec;

// Holds a key's bytes and hands them out, or the subclass's default when none were given.
abstract class KeyProviderBase {
    private final byte[] bytes;

    KeyProviderBase(byte[] bytes) {
        this.bytes = bytes;
    }

    protected abstract byte[] defaultValue();

    final byte[] getKey() {
        return bytes != null ? bytes : defaultValue();
    }
}
