/*
 * Null-tolerant equality. The same reference, including two nulls, counts as equal, and a null a
 * against a non-null b does not. Otherwise a.equals(b) decides.
 */
package location.internal;

public final class ObjectUtils extends ObjectsBase {

    public static boolean equal(Object a, Object b) {
        if (a != b) {
            return a != null && a.equals(b);
        } else {
            return true;
        }
    }
}
