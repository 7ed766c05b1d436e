/*
 * True when the running Android API level is 23 (Marshmallow) or higher.
 */
package us.zoom.libtools.utils;

import android.os.Build;

public class ZmOsUtils {
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
