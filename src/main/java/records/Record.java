/*
 * Fields are final but unchecked; a null prints as "null" in the joined transform.
 */
package records;

// A named value that the mapping transforms read.
public final class Record {
    public final String name;
    public final String value;

    public Record(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
