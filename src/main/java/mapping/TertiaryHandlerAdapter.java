/*
 * Wraps Handlers.TertiaryHandler.handle as a Kotlin Function1; INSTANCE gives callers one shared,
 * stateless object.
 */
package mapping;

import events.Event;
import kotlin.jvm.functions.Function1;

class TertiaryHandlerAdapter implements Function1 {
    public static final TertiaryHandlerAdapter INSTANCE = new TertiaryHandlerAdapter();

    public TertiaryHandlerAdapter() {}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not an Event fails here with ClassCastException.
        return Handlers.TertiaryHandler.handle((Event) o);
    }
}
