/*
 * apply is private, so other classes reach it only through transform; "  text " becomes "text".
 */
package mapping;

// Trims strings; the static transform lets an adapter apply an owner's own transform.
final class StringTransformer {
    private String apply(String s) {
        return s.trim();
    }

    static String transform(StringTransformer owner, String s) {
        return owner.apply(s);
    }
}
