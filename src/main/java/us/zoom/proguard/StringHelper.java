/*
 * Null-safe emptiness check; a string of only whitespace counts as not empty.
 */
package us.zoom.proguard;

public class StringHelper {
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.isEmpty();
    }
}
