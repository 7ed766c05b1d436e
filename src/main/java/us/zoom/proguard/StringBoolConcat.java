/*
 * Appends "true" or "false" to text; a null text gives "nulltrue" or "nullfalse".
 */
package us.zoom.proguard;

public class StringBoolConcat {
    public static String concat(String text, boolean value) {
        return text + value;
    }
}
