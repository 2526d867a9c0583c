/*
 * Fields are final and unchecked, so either may be null and stays as constructed.
 */
package events;

// An event of a given type carrying a payload, passed to the mapping handlers.
public final class Event {
    public final String type;
    public final String payload;

    public Event(String type, String payload) {
        this.type = type;
        this.payload = payload;
    }
}
