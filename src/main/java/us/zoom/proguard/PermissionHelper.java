/*
 * True only when this process, checked by its own pid and uid, holds RECORD_AUDIO according to the
 * given context.
 */
package us.zoom.proguard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionHelper {
    public static boolean hasRecordAudioPermission(Context context) {
        return context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
