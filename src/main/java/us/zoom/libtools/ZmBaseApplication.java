package us.zoom.libtools;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in AndroidManifest.xml. It keeps the application context for the
 * parts that have none of their own.
 */
public class ZmBaseApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
