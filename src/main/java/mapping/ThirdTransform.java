/*
 * Wraps Transforms.thirdTransform as a Kotlin Function1 so it can be passed as a function value.
 */
package mapping;

import records.Record;
import kotlin.jvm.functions.Function1;

class ThirdTransform implements Function1 {
    public static final ThirdTransform INSTANCE = new ThirdTransform();

    public ThirdTransform() {}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Record fails here with ClassCastException.
        return Transforms.thirdTransform((Record) o);
    }
}
