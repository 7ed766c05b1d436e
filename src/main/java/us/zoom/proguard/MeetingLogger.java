/*
 * Static helpers that write info and error lines to the Android log; one error overload also
 * attaches a throwable's stack trace.
 */
package us.zoom.proguard;

import android.util.Log;

public class MeetingLogger {
    public static void info(String tag, String format, Object... args) {
        // String.format uses the default locale. It throws IllegalFormatException when format and
        // arguments disagree, before anything is logged.
        Log.i(tag, String.format(format, args));
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
