/*
 * Bridges Java audio-settings calls to a native audio-settings layer and works out names and an
 * identifier for the current audio route. A lazily created single instance tracks whether its
 * native side was set up. init must run before the guarded calls do anything, and each wrapper
 * first checks that the audio engine exists, is loaded and is initialized, returning false, null
 * or nothing otherwise. Route naming goes from getDeviceGuid to getAudioDeviceNames, which asks
 * findAudioDevice for a matching system audio device, builds an identifier, appends the
 * speakerphone state, cleans it with sanitizeName and passes it to the native layer.
 */
package us.zoom.common.setting.audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.text.TextUtils;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.receiver.HeadsetUtil;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.proguard.AudioEngine;
import us.zoom.proguard.AudioEngineManager;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.MeetingLogger;
import us.zoom.proguard.PermissionHelper;
import us.zoom.proguard.StringHelper;

public class AudioSettingHelper {
    private static final String TAG = "AudioSettingHelper";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AudioSettingHelper instance;
    /**
     * Set by init after the native setup runs and cleared by uninit; isReady requires it, so every
     * guarded wrapper does nothing until init has been called.
     */
    private boolean nativeInitialized = false;

    private AudioSettingHelper() {
    }

    public static AudioSettingHelper getInstance() {
        if (instance == null) {
            instance = new AudioSettingHelper();
        }
        return instance;
    }

    /**
     * Ready only when the engine object exists, the manager reports it loaded, the engine reports
     * itself initialized and init has run. The null check comes first because the later calls
     * fetch the engine again and call into it.
     */
    private boolean isReady() {
        AudioEngine zoomAudioEngine = AudioEngineManager.getInstance().getAudioEngine();
        if (zoomAudioEngine == null) {
            return false;
        }
        return AudioEngineManager.getInstance().isAudioEngineLoaded()
                && AudioEngineManager.getInstance().getAudioEngine().isInitialized()
                && nativeInitialized;
    }

    public boolean activateVoicePrint() {
        if (!isReady()) {
            return false;
        }
        return activateVoicePrintImpl();
    }

    public boolean deletePersonalizedAudioSignature() {
        if (!isReady()) {
            return false;
        }
        return deletePersonlizeAudioSignatureImpl();
    }

    /**
     * The profile setters pass the fixed type codes 1, 2 and 4 straight to the native layer, and
     * do nothing when not ready.
     */
    public void setAudioProfileType1() {
        if (!isReady()) {
            return;
        }
        setAudioProfileImpl(1);
    }

    public void setAudioProfileType2() {
        if (!isReady()) {
            return;
        }
        setAudioProfileImpl(2);
    }

    public void setAudioProfileType4() {
        if (!isReady()) {
            return;
        }
        setAudioProfileImpl(4);
    }

    /**
     * Returns null rather than a result object when the engine or the native side is not ready, so
     * callers must check for null.
     */
    public AudioProfileResult getAudioProfile() {
        if (!isReady()) {
            return null;
        }
        return getAudioProfileImpl();
    }

    public void init() {
        // Native setup runs at most once until uninit clears the flag, while the callback object
        // is initialized on every call.
        if(!nativeInitialized) {
            nativeInit(ZmBaseApplication.getAppContext());
            nativeInitialized = true;
        }
        AudioSettingCallback.getInstance().initialize();
    }

    public boolean isHardwareSupportPse() {
        if (!isReady()) {
            return false;
        }
        return isCurrentHardwareSupportPSEImpl();
    }

    public boolean isPersonalizedAudioIsolationEnabled() {
        if (!isReady()) {
            return false;
        }
        return isPersonalizedAudioIsolationEnabledImpl();
    }

    public boolean isPersonalizedVoiceIsolationEnabledInMeeting() {
        if (!isReady()) {
            return false;
        }
        return isPersonalizedVoiceIsolationEnabledInMeetingImpl();
    }

    public boolean stopRecord() {
        if (!isReady()) {
            return false;
        }
        return stopRecordImpl();
    }

    public void uninit() {
        // Native teardown and the flag reset happen only while fully ready. If the engine is
        // already unloaded, the flag stays set and nativeUninit is skipped, but the callback is
        // still uninitialized.
        if (isReady()) {
            nativeInitialized = false;
            nativeUninit();
        }
        AudioSettingCallback.getInstance().uninitialize();
    }

    public boolean isVoicePrintDataExist(boolean cached) {
        if (!isReady()) {
            return false;
        }
        return isVoicePrintDataExistImpl(cached);
    }

    public boolean startRecord(Context context) {
        // Permission is checked before readiness, so a missing RECORD_AUDIO grant is rejected even
        // when the engine is ready, and it is reported only when debug is enabled.
        if (!PermissionHelper.hasRecordAudioPermission(context)) {
            if (AudioEngineManager.getInstance().isDebugEnabled()) {
                ErrorReporter.report("the method startRecord called but RECORD_AUDIO haven't granted");
            }
            return false;
        }
        if (!isReady()) {
            return false;
        }
        return startRecordImpl();
    }

    /**
     * Strips every '$', '%', '@', '&' and space, then cuts the result to at most 120 characters;
     * empty or null input yields null. Example: "Mic A+15+on" becomes "MicA+15+on".
     */
    public String sanitizeName(String rawName) {
        if (StringHelper.isEmptyOrNull(rawName)) {
            return null;
        }
        String name = rawName.replaceAll("[$%@& ]", "");
        if (name.length() > 120) {
            name = name.substring(0, 120);
        }
        return name;
    }

    /**
     * Scans the system's input or output devices and returns the first whose type matches the
     * device code, or null when none matches or the audio service is unavailable. Each device
     * scanned before the match is logged with its id, product name, type and source/sink flags;
     * the match breaks out before being logged and is reported on its own line. Callers use it
     * only on API 23 and later, where getDevices exists.
     */
    public AudioDeviceInfo findAudioDevice(Context context, boolean isInput, int device) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager == null) {
            return null;
        }
        // The mode is read once, so telephony devices count only while a call or communication
        // session is active.
        int mode = audioManager.getMode();
        int type = isInput ? AudioManager.GET_DEVICES_INPUTS : AudioManager.GET_DEVICES_OUTPUTS;
        AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(type);
        StringBuilder sb = new StringBuilder();
        AudioDeviceInfo selectedDeviceInfo = null;
        sb.append(isInput ? "Input:" : "Output:");
        sb.append("\r\n");
        for (AudioDeviceInfo deviceInfo : audioDeviceInfos) {
            int deviceType = deviceInfo.getType();

            // Code 2 matches wired, USB, bus, HDMI, line, dock and IP devices.
            if (device == 2) {
                if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        deviceType == AudioDeviceInfo.TYPE_USB_DEVICE ||
                        deviceType == AudioDeviceInfo.TYPE_USB_HEADSET ||
                        deviceType == AudioDeviceInfo.TYPE_BUS ||
                        deviceType == AudioDeviceInfo.TYPE_USB_ACCESSORY ||
                        deviceType == AudioDeviceInfo.TYPE_HDMI ||
                        deviceType == AudioDeviceInfo.TYPE_HDMI_EARC ||
                        deviceType == AudioDeviceInfo.TYPE_HDMI_ARC ||
                        deviceType == AudioDeviceInfo.TYPE_LINE_ANALOG ||
                        deviceType == AudioDeviceInfo.TYPE_LINE_DIGITAL ||
                        deviceType == AudioDeviceInfo.TYPE_AUX_LINE ||
                        deviceType == AudioDeviceInfo.TYPE_DOCK ||
                        deviceType == AudioDeviceInfo.TYPE_DOCK_ANALOG ||
                        deviceType == AudioDeviceInfo.TYPE_IP) {
                    selectedDeviceInfo = deviceInfo;
                    break;
                }
            } else if (device == 3) {
                // Code 3 matches classic Bluetooth, BLE and hearing-aid devices.
                if (deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                        deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                        deviceType == AudioDeviceInfo.TYPE_BLE_HEADSET ||
                        deviceType == AudioDeviceInfo.TYPE_BLE_SPEAKER ||
                        deviceType == AudioDeviceInfo.TYPE_BLE_BROADCAST ||
                        deviceType == AudioDeviceInfo.TYPE_HEARING_AID) {
                    selectedDeviceInfo = deviceInfo;
                    break;
                }
            } else if (device == 1) {
                // Code 1 matches the earpiece or the built-in mic, and code 0 below matches
                // built-in speakers or the built-in mic. When inputs are scanned, both codes can
                // therefore resolve to the same built-in microphone.
                if (deviceType == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE ||
                        deviceType == AudioDeviceInfo.TYPE_BUILTIN_MIC ||
                        (deviceType == AudioDeviceInfo.TYPE_TELEPHONY &&
                                (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION))) {
                    selectedDeviceInfo = deviceInfo;
                    break;
                }
            } else if (device == 0) {
                if (deviceType == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER ||
                        deviceType == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE ||
                        deviceType == AudioDeviceInfo.TYPE_BUILTIN_MIC ||
                        (deviceType == AudioDeviceInfo.TYPE_TELEPHONY &&
                                (AudioManager.MODE_IN_CALL == mode || AudioManager.MODE_IN_COMMUNICATION == mode))) {
                    selectedDeviceInfo = deviceInfo;
                    break;
                }
            }
            sb.append(deviceInfo.getId()).append(',').
                    append(deviceInfo.getProductName()).append(',').
                    append(deviceInfo.getType()).append(',').
                    append(deviceInfo.isSource()).append(',').
                    append(deviceInfo.isSink()).append("\r\n");
        }
        MeetingLogger.info(TAG, "[getAudioDeviceInfo]%s", sb.toString());
        if(selectedDeviceInfo != null) {
            MeetingLogger.info(TAG, "[getAudioDeviceInfo]selected:%s,%d", selectedDeviceInfo.getProductName(), selectedDeviceInfo.getType());
        }
        return selectedDeviceInfo;
    }

    /**
     * Returns a three-element array of speaker name, mic name and route identifier. For codes 0
     * and 1 both names come from the device default name, with the speaker name tagged by route.
     * Codes 2 and 3 look up real output and input devices, and any other code keeps the "None"
     * names.
     */
    public String[] getAudioDeviceNames(Context context, int device) {
        String none = "None";
        String audioGuid = none;
        String speakerName = none;
        String micName = none;
        if (device == 0) {
            speakerName = ZmDeviceUtils.getDeviceDefaultName() + ".AUDIO_SOURCE_SPEAKER_PHONE";
            micName = ZmDeviceUtils.getDeviceDefaultName();
            String audioDeviceName = none;
            // Before API 23 the device lookup is skipped, and the identifier falls back to the
            // built-in form below.
            if (ZmOsUtils.isAtLeastM()) {
                AudioDeviceInfo audioDeviceInfo = findAudioDevice(context, true, device);
                if(audioDeviceInfo != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(audioDeviceInfo.getProductName().toString());
                    builder.append('+');
                    builder.append(audioDeviceInfo.getType());
                    audioDeviceName = builder.toString();
                }
            }
            // Without a matched device the identifier is default name + "+builtin+" + code. For
            // example, default name "Tablet" with code 0 gives "Tablet+builtin+0", which becomes
            // "Tablet+builtin+0+off" once the speakerphone state is appended.
            if(StringHelper.isEmptyOrNull(audioDeviceName) || none.equals(audioDeviceName)) {
                audioGuid = micName + '+' + "builtin" + '+' + device;
            } else {
                audioGuid = audioDeviceName;
            }
        } else if (device == 1) {
            speakerName = ZmDeviceUtils.getDeviceDefaultName() + ".AUDIO_SOURCE_EAR_PHONE";
            micName = ZmDeviceUtils.getDeviceDefaultName();
            String audioDeviceName = none;
            if (ZmOsUtils.isAtLeastM()) {
                AudioDeviceInfo audioDeviceInfo = findAudioDevice(context, true, device);
                if(audioDeviceInfo != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(audioDeviceInfo.getProductName().toString());
                    builder.append('+');
                    builder.append(audioDeviceInfo.getType());
                    audioDeviceName = builder.toString();
                }
            }
            if(StringHelper.isEmptyOrNull(audioDeviceName) || none.equals(audioDeviceName)) {
                audioGuid = micName + '+' + "builtin" + '+' + device;
            } else {
                audioGuid = audioDeviceName;
            }
        } else if (device == 2 || device == 3) {
            String speakerDeviceName = none;
            // The speaker name uses the output device that matches the code. Before API 23 it uses
            // a fixed wired label or the connected Bluetooth headset name instead.
            if (ZmOsUtils.isAtLeastM()) {
                AudioDeviceInfo audioDeviceInfo = findAudioDevice(context, false, device);
                speakerDeviceName = audioDeviceInfo != null ? audioDeviceInfo.getProductName().toString() : none;
            } else if (device == 2) {
                speakerDeviceName = "AUDIO_SOURCE_WIRED";
            } else if (device == 3) {
                speakerDeviceName = HeadsetUtil.getInstance().getBluetoothHeadsetName();
            }
            // An empty name, such as when no headset name is known, falls back to the device
            // default name.
            if(TextUtils.isEmpty(speakerDeviceName)) {
                speakerDeviceName = ZmDeviceUtils.getDeviceDefaultName();
            }
            speakerName = speakerDeviceName;

            String audioDeviceName = none;
            if (ZmOsUtils.isAtLeastM()) {
                // With a matched input the identifier is product name + '+' + type; without one it
                // stays "None" and is carried into the identifier as is.
                AudioDeviceInfo audioDeviceInfo = findAudioDevice(context, true, device);
                micName = audioDeviceInfo != null ? audioDeviceInfo.getProductName().toString() : none;
                if(audioDeviceInfo != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(audioDeviceInfo.getProductName().toString());
                    builder.append('+');
                    builder.append(audioDeviceInfo.getType());
                    audioDeviceName = builder.toString();
                }
            } else {
                if (device == 2) {
                    micName = "AUDIO_SOURCE_WIRED";
                } else {
                    micName = HeadsetUtil.getInstance().getBluetoothHeadsetName();
                }
                // Before API 23 the identifier is built from the mic name, "wired_bt" and the
                // code, e.g. "AUDIO_SOURCE_WIRED+wired_bt+2".
                audioDeviceName = micName + '+' + "wired_bt" + '+' + device;
            }

            audioGuid = audioDeviceName;
            if(TextUtils.isEmpty(speakerDeviceName)) {
                speakerDeviceName = ZmDeviceUtils.getDeviceDefaultName();
            }
        } else {
            // Any other code, e.g. 7, gives "None+builtin+7" before the speakerphone suffix is
            // added.
            audioGuid = "None+builtin+" + device;
        }

        // A null or empty identifier becomes "None", so the suffix and the cleaning step always
        // have text to work on.
        audioGuid = StringHelper.isEmptyOrNull(audioGuid) ? none : audioGuid;
        // The speakerphone state is part of the identifier, so the same device yields different
        // identifiers with the speakerphone on and off.
        audioGuid = sanitizeName(audioGuid + '+' + getSpeakerphoneState(context));
        MeetingLogger.info(TAG, "speaker:%s,mic:%s,guid:%s", speakerName, micName, audioGuid);
        return new String[] {
                speakerName, micName, audioGuid
        };
    }

    public void setPersonalizedVoiceIsolationEnabledInMeeting(boolean enable) {
        if (!isReady()) {
            return;
        }
        setPersonalizedVoiceIsolationEnabledInMeetingImpl(enable);
    }

    /**
     * getAudioDeviceNames always returns three entries, so the identifier is always taken and
     * offered to the native layer. It is still returned when the engine isn't ready and the native
     * call is skipped.
     */
    public String getDeviceGuid(Context context, int audioDevice) {
        String guid = null;
        String[] deviceNames = getAudioDeviceNames(context, audioDevice);
        if (deviceNames.length == 3) {
            guid = deviceNames[2];
            setAndroidPseDeviceGuid(guid);
        }
        return guid;
    }

    /**
     * Rejects empty identifiers as well as calls made before the engine is ready.
     */
    public boolean setAndroidPseDeviceGuid(String guid) {
        if (!isReady()) {
            return false;
        }
        if (StringHelper.isEmptyOrNull(guid)) {
            return false;
        }
        return setAndroidPSEDeviceGUIDImpl(guid);
    }

    /**
     * Reports "off" when the audio service is unavailable.
     */
    private static String getSpeakerphoneState(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager == null) {
            return "off";
        }
        return audioManager.isSpeakerphoneOn() ? "on" : "off";
    }

    /**
     * Each Impl method below is reached only through a wrapper that has already passed isReady.
     */
    private native void nativeInit(Context context);
    private native void nativeUninit();
    private native boolean isVoicePrintDataExistImpl(boolean cached);
    private native boolean stopRecordImpl();
    private native boolean startRecordImpl();
    private native boolean activateVoicePrintImpl();
    private native AudioProfileResult getAudioProfileImpl();
    private native void setAudioProfileImpl(int type);
    private native boolean isCurrentHardwareSupportPSEImpl();
    private native boolean deletePersonlizeAudioSignatureImpl();
    private native boolean isPersonalizedAudioIsolationEnabledImpl();
    private native boolean isPersonalizedVoiceIsolationEnabledInMeetingImpl();
    private native void setPersonalizedVoiceIsolationEnabledInMeetingImpl(boolean e);
    private native boolean setAndroidPSEDeviceGUIDImpl(String guid);
}
