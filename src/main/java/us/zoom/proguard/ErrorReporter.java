/*
 * Writes each report to the Android log at error level under the tag ErrorReporter.
 */
package us.zoom.proguard;

import android.util.Log;

public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(String message) {
        Log.e(TAG, message);
    }
}
