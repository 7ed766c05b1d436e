/*
 * Stand-in for the native audio engine behind AudioSettingHelper's native methods, which can't be
 * had here: a Robolectric shadow that keeps the state those calls set and answers from it.
 */
package us.zoom.stubs;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import us.zoom.common.setting.audio.AudioProfileResult;
import us.zoom.common.setting.audio.AudioSettingHelper;

@Implements(AudioSettingHelper.class)
public class ShadowAudioSettingHelper {
    private boolean sessionOpen;
    private boolean recording;
    private boolean voicePrintData;
    private boolean audioIsolationEnabled;
    private boolean voiceIsolationInMeeting;
    private int profileType;
    private String pseDeviceGuid;
    private boolean hardwareSupportPse = true;

    /** Whether the stand-in device supports personalized speech enhancement; on by default. */
    public void setHardwareSupportPse(boolean supported) {
        hardwareSupportPse = supported;
    }

    public boolean isSessionOpen() {
        return sessionOpen;
    }

    public String getPseDeviceGuid() {
        return pseDeviceGuid;
    }

    @Implementation
    protected void nativeInit(Context context) {
        sessionOpen = true;
    }

    @Implementation
    protected void nativeUninit() {
        sessionOpen = false;
        recording = false;
    }

    @Implementation
    protected boolean isVoicePrintDataExistImpl(boolean cached) {
        return voicePrintData;
    }

    @Implementation
    protected boolean startRecordImpl() {
        if (!sessionOpen || recording) {
            return false;
        }
        recording = true;
        return true;
    }

    @Implementation
    protected boolean stopRecordImpl() {
        if (!recording) {
            return false;
        }
        recording = false;
        voicePrintData = true;
        return true;
    }

    @Implementation
    protected boolean activateVoicePrintImpl() {
        if (!voicePrintData) {
            return false;
        }
        audioIsolationEnabled = true;
        return true;
    }

    @Implementation
    protected boolean deletePersonlizeAudioSignatureImpl() {
        voicePrintData = false;
        audioIsolationEnabled = false;
        return true;
    }

    @Implementation
    protected AudioProfileResult getAudioProfileImpl() {
        return new AudioProfileResult(profileType);
    }

    @Implementation
    protected void setAudioProfileImpl(int type) {
        profileType = type;
    }

    @Implementation
    protected boolean isCurrentHardwareSupportPSEImpl() {
        return hardwareSupportPse;
    }

    @Implementation
    protected boolean isPersonalizedAudioIsolationEnabledImpl() {
        return audioIsolationEnabled;
    }

    @Implementation
    protected boolean isPersonalizedVoiceIsolationEnabledInMeetingImpl() {
        return voiceIsolationInMeeting;
    }

    @Implementation
    protected void setPersonalizedVoiceIsolationEnabledInMeetingImpl(boolean enabled) {
        voiceIsolationInMeeting = enabled;
    }

    @Implementation
    protected boolean setAndroidPSEDeviceGUIDImpl(String guid) {
        pseDeviceGuid = guid;
        return true;
    }
}
