/*
 * Key provider whose fallback value comes from CryptoUtil.fromString, while the given bytes go to
 * the base class.
 */
package codec;

final class EmptyKeyProvider extends KeyProviderBase {
    EmptyKeyProvider(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultValue() {
        return CryptoUtil.fromString("");
    }
}
