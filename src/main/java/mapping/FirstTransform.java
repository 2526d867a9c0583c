/*
 * Wraps Transforms.firstTransform as a Kotlin Function1 so it can be passed as a function value.
 */
package mapping;

import records.Record;
import kotlin.jvm.functions.Function1;

class FirstTransform implements Function1 {
    public static final FirstTransform INSTANCE = new FirstTransform();

    public FirstTransform() {}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Record fails here with ClassCastException.
        return Transforms.firstTransform((Record) o);
    }
}
