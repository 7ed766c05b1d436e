package us.zoom.libtools.utils;

import android.os.Build;

public class ZmDeviceUtils {
    /**
     * The device's model name, used where an audio device has no name of its own.
     */
    public static String getDeviceDefaultName() {
        return Build.MODEL;
    }
}
