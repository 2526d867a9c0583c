/*
 * Wraps Handlers.PrimaryHandler.handle as a Kotlin Function1; INSTANCE gives callers one shared,
 * stateless object.
 */
package mapping;

import events.Event;
import kotlin.jvm.functions.Function1;

class PrimaryHandlerAdapter implements Function1 {
    public static final PrimaryHandlerAdapter INSTANCE = new PrimaryHandlerAdapter();

    public PrimaryHandlerAdapter() {}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not an Event fails here with ClassCastException.
        return Handlers.PrimaryHandler.handle((Event) o);
    }
}
