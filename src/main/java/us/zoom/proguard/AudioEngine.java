/*
 * Holds one readiness flag that initialize() sets and nothing here resets.
 */
package us.zoom.proguard;

public class AudioEngine {
    private boolean initialized = false;

    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
