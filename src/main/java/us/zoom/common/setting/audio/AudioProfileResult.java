package us.zoom.common.setting.audio;

/**
 * The audio profile the engine runs with: the type last set, 1, 2 or 4.
 */
public class AudioProfileResult {
    private final int profileType;

    public AudioProfileResult(int profileType) {
        this.profileType = profileType;
    }

    public int getProfileType() {
        return profileType;
    }
}
