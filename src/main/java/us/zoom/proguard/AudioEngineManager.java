/*
 * Process-wide singleton whose engine stays null until loadAudioEngine() creates it, and later
 * loads keep the first engine. Loading does not initialize the engine. Readiness therefore needs
 * both isAudioEngineLoaded() and the engine's own isInitialized().
 */
package us.zoom.proguard;

/**
 * Holds the audio engine once it is loaded, and the debug switch that turns on error reports.
 */
public class AudioEngineManager {
    private static AudioEngineManager instance;
    private AudioEngine audioEngine;
    /**
     * Off until setDebugEnabled(true) is called, and it lasts as long as this singleton.
     */
    private boolean debugEnabled = false;

    private AudioEngineManager() {
    }

    public static AudioEngineManager getInstance() {
        if (instance == null) {
            instance = new AudioEngineManager();
        }
        return instance;
    }

    public void loadAudioEngine() {
        if (audioEngine == null) {
            audioEngine = new AudioEngine();
        }
    }

    /**
     * Null before the first loadAudioEngine() call.
     */
    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    public boolean isAudioEngineLoaded() {
        return audioEngine != null;
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
