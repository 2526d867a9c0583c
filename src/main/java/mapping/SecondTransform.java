/*
 * Wraps Transforms.secondTransform as a Kotlin Function1; INSTANCE is a shared, stateless
 * instance.
 */
package mapping;

import records.Record;
import kotlin.jvm.functions.Function1;

class SecondTransform implements Function1 {
    public static final SecondTransform INSTANCE = new SecondTransform();

    public SecondTransform() {}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Record fails here with ClassCastException.
        return Transforms.secondTransform((Record) o);
    }
}
