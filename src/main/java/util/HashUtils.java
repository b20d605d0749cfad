/*
 * Null adds 0; with hash 1, multiplier 31 and a value whose hash is 5, the result is (1+5)*31 =
 * 186.
 */
package util;

/** One step of a data class's hashCode: adds the value's hash, then multiplies. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combineHash(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
