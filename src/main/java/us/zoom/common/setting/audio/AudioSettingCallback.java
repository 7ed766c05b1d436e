package us.zoom.common.setting.audio;

/**
 * Receives the audio-setting events while initialized; AudioSettingHelper turns it on and off.
 */
public class AudioSettingCallback {
    private static AudioSettingCallback instance;
    private boolean initialized = false;

    private AudioSettingCallback() {
    }

    public static AudioSettingCallback getInstance() {
        if (instance == null) {
            instance = new AudioSettingCallback();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void uninitialize() {
        initialized = false;
    }
}
