/*
 * Three stateless handlers with one shape, Event in and Object out, so any one can replace
 * another.
 */
package mapping;

import events.Event;

// Handles an event by reading its type, its payload, or both.
final class Handlers {
    private Handlers() {}

    static final class PrimaryHandler {
        static Object handle(Event event) {
            return event.type;
        }
    }

    static final class SecondaryHandler {
        static Object handle(Event event) {
            return event.payload;
        }
    }

    static final class TertiaryHandler {
        static Object handle(Event event) {
            // A null prints as "null": Event("click", null) gives "click:null".
            return event.type + ":" + event.payload;
        }
    }
}
