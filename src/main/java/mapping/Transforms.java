/*
 * Stateless functions with one shape, Record in and Object out.
 */
package mapping;

import records.Record;

// Maps a record to its name, its value, or a "name=value" pair.
final class Transforms {
    private Transforms() {}

    static Object firstTransform(Record record) {
        return record.name;
    }

    static Object secondTransform(Record record) {
        return record.value;
    }

    static Object thirdTransform(Record record) {
        // Record("id", "7") gives "id=7"; a null value gives "id=null".
        return record.name + "=" + record.value;
    }
}
