/*
 * Binds a StringTransformer to a Function1, so each call hands that owner and the string to the
 * static transform.
 */
package mapping;

import kotlin.jvm.functions.Function1;

class StringTransformAdapter implements Function1 {
    /**
     * Fixed at construction and passed along on every invocation.
     */
    private final StringTransformer owner;

    public StringTransformAdapter(StringTransformer owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        return StringTransformer.transform(owner, (String) o);
    }
}
