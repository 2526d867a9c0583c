/*
 * Wraps Handlers.SecondaryHandler.handle as a Kotlin Function1; INSTANCE gives callers one shared,
 * stateless object.
 */
package mapping;

import events.Event;
import kotlin.jvm.functions.Function1;

class SecondaryHandlerAdapter implements Function1 {
    public static final SecondaryHandlerAdapter INSTANCE = new SecondaryHandlerAdapter();

    public SecondaryHandlerAdapter() {}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not an Event fails here with ClassCastException.
        return Handlers.SecondaryHandler.handle((Event) o);
    }
}
