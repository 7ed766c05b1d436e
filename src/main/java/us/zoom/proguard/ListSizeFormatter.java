/*
 * Appends a list's size to the given builder and returns the builder's whole text, including
 * anything it already held.
 */
package us.zoom.proguard;

import java.util.List;

public class ListSizeFormatter {
    public static String format(List<?> list, StringBuilder builder) {
        return builder.append(list.size()).toString();
    }
}
