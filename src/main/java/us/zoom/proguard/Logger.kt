/*
 * Forwards error messages with a caller-supplied tag to Android's Log.e.
 */
package us.zoom.proguard

import android.util.Log

object Logger {
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
