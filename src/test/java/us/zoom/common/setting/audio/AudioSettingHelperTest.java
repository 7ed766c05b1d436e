/*
 * Robolectric tests for AudioSettingHelper, with its native calls answered by the attached
 * ShadowAudioSettingHelper. Each test starts from fresh AudioSettingHelper and AudioEngineManager
 * singletons, with RECORD_AUDIO granted. Engine-backed calls give defaults until the engine is
 * loaded and initialized and init() has run; makeReady takes those steps. Further tests cover
 * route-to-device lookup, the name triplets and guid strings built per route, and name sanitizing.
 */
package us.zoom.common.setting.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPort;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AudioEngineManager;
import us.zoom.stubs.ShadowAudioSettingHelper;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingHelperTest {
    private Application app;
    private AudioManager audioManager;
    private AudioSettingHelper helper;

    @Before
    public void setUp() {
        // Singletons are cleared by reflection so that a loaded engine or debug switch from one
        // test does not carry into the next. Both classes must keep their static field named
        // instance.
        ReflectionHelpers.setStaticField(AudioSettingHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AudioEngineManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        audioManager = app.getSystemService(AudioManager.class);
        // Granted by default so startRecord can succeed; the permission test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        helper = AudioSettingHelper.getInstance();
    }

    /**
     * Readiness takes three steps in this order: load creates the engine, initialize marks it
     * ready, and init starts the helper. Until all three have happened, engine-backed calls answer
     * with defaults.
     */
    private void makeReady() {
        AudioEngineManager.getInstance().loadAudioEngine();
        AudioEngineManager.getInstance().getAudioEngine().initialize();
        helper.init();
    }

    /**
     * AudioDeviceInfoBuilder sets only the type, so the name is written into the hidden AudioPort
     * field mName. An input device also gets the internal input type and ROLE_SOURCE on its port,
     * so it reads back as a source with the same external type.
     */
    private static AudioDeviceInfo device(int type, String name, boolean input) {
        AudioDeviceInfo info = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        Object port = ReflectionHelpers.getField(info, "mPort");
        ReflectionHelpers.setField(port, "mName", name);
        if (input) {
            ReflectionHelpers.setField(port, "mType", AudioDeviceInfo.convertDeviceTypeToInternalInputDevice(type));
            ReflectionHelpers.setField(port, "mRole", AudioPort.ROLE_SOURCE);
        }
        return info;
    }

    @Test
    public void hostStartsTheApplicationFromTheManifest() throws Exception {
        // Holds only if Robolectric created the manifest's application class and its onCreate
        // stored the context.
        assertSame(app, ZmBaseApplication.getAppContext());
        assertTrue(app instanceof ZmBaseApplication);
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // The manifest must request RECORD_AUDIO, which startRecord checks for.
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void gatedCallsGiveDefaultsUntilEngineLoadedInitializedAndInitRan() {
        helper.init();
        // init has run but no engine is loaded, so the hardware query gives its default false.
        assertFalse(helper.isHardwareSupportPse());
        AudioEngineManager.getInstance().loadAudioEngine();
        // Loaded but not yet initialized still counts as not ready.
        assertFalse(helper.isHardwareSupportPse());
        AudioEngineManager.getInstance().getAudioEngine().initialize();
        ShadowAudioSettingHelper engine = Shadow.extract(helper);
        // The native session is open, and with the engine now initialized the calls go through.
        // The shadow's hardware flag starts true, so true here shows the call reached it.
        assertTrue(engine.isSessionOpen());
        assertTrue(helper.isHardwareSupportPse());
        // Succeeds because RECORD_AUDIO is granted and the session is open.
        assertTrue(helper.startRecord(app));

        // uninit closes the native session. From then on every engine-backed call, queries and
        // setters alike, answers false or null.
        helper.uninit();
        assertFalse(engine.isSessionOpen());
        assertFalse(helper.stopRecord());
        assertFalse(helper.isVoicePrintDataExist(false));
        assertFalse(helper.activateVoicePrint());
        assertFalse(helper.deletePersonalizedAudioSignature());
        assertFalse(helper.isPersonalizedAudioIsolationEnabled());
        assertFalse(helper.isPersonalizedVoiceIsolationEnabledInMeeting());
        assertFalse(helper.setAndroidPseDeviceGuid("guid"));
        helper.setAudioProfileType2();
        // While not ready, the profile getter gives null rather than a result.
        assertNull(helper.getAudioProfile());
        assertFalse(helper.startRecord(app));
    }

    @Test
    public void voicePrintIsRecordedActivatedAndDeleted() {
        makeReady();
        // With nothing recorded yet, both stopping a recording and activating a voice print fail.
        assertFalse(helper.stopRecord());
        assertFalse(helper.activateVoicePrint());
        assertTrue(helper.startRecord(app));
        assertTrue(helper.stopRecord());
        // Stopping a recording is what leaves voice print data behind.
        assertTrue(helper.isVoicePrintDataExist(true));
        // Activation needs that data, and it turns on personalized audio isolation.
        assertTrue(helper.activateVoicePrint());
        assertTrue(helper.isPersonalizedAudioIsolationEnabled());
        // Deleting removes the voice print and switches isolation off with it.
        assertTrue(helper.deletePersonalizedAudioSignature());
        assertFalse(helper.isVoicePrintDataExist(false));
        assertFalse(helper.isPersonalizedAudioIsolationEnabled());
    }

    @Test
    public void startRecordWithoutPermissionIsRefusedAndReportedOnlyInDebug() {
        makeReady();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Refused while the permission is denied, and with debug off nothing is logged under
        // ErrorReporter.
        assertFalse(helper.startRecord(app));
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").isEmpty());
        // With debug on, the same refusal logs exactly this message through ErrorReporter.
        AudioEngineManager.getInstance().setDebugEnabled(true);
        assertFalse(helper.startRecord(app));
        assertEquals("the method startRecord called but RECORD_AUDIO haven't granted",
                ShadowLog.getLogsForTag("ErrorReporter").get(0).msg);
        // No recording started, so there is nothing to stop.
        assertFalse(helper.stopRecord());
    }

    @Test
    public void personalizedVoiceIsolationFollowsHardwareAndMeetingSetting() {
        makeReady();
        assertTrue(helper.isHardwareSupportPse());
        ShadowAudioSettingHelper engine = Shadow.extract(helper);
        // Flipping the shadow's flag shows the answer comes from the engine, not from a fixed
        // value.
        engine.setHardwareSupportPse(false);
        assertFalse(helper.isHardwareSupportPse());
        // The meeting setting round-trips even though the hardware reports no support here.
        helper.setPersonalizedVoiceIsolationEnabledInMeeting(true);
        assertTrue(helper.isPersonalizedVoiceIsolationEnabledInMeeting());
        helper.setPersonalizedVoiceIsolationEnabledInMeeting(false);
        assertFalse(helper.isPersonalizedVoiceIsolationEnabledInMeeting());
    }

    @Test
    public void audioProfileReadsBackTheTypeSet() {
        makeReady();
        // Each setter's number (1, 2 and 4) reads back from the engine as the profile type.
        helper.setAudioProfileType1();
        assertEquals(1, helper.getAudioProfile().getProfileType());
        helper.setAudioProfileType2();
        assertEquals(2, helper.getAudioProfile().getProfileType());
        helper.setAudioProfileType4();
        assertEquals(4, helper.getAudioProfile().getProfileType());
    }

    @Test
    public void findAudioDeviceTakesFirstMatchOfTheRoute() {
        AudioDeviceInfo telephony = device(AudioDeviceInfo.TYPE_TELEPHONY, "Phone", false);
        AudioDeviceInfo earpiece = device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, "Earpiece", false);
        AudioDeviceInfo speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, "Speaker", false);
        AudioDeviceInfo usb = device(AudioDeviceInfo.TYPE_USB_HEADSET, "USB", false);
        AudioDeviceInfo wired = device(AudioDeviceInfo.TYPE_WIRED_HEADPHONES, "Wired", false);
        AudioDeviceInfo bluetooth = device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, "BT", false);
        // List order is the search order: telephony comes first, and the USB headset comes before
        // the wired headphones.
        shadowOf(audioManager).setOutputDevices(Arrays.asList(telephony, earpiece, speaker, usb, wired, bluetooth));

        audioManager.setMode(AudioManager.MODE_NORMAL);
        // In MODE_NORMAL, route 0 gives the built-in speaker, 1 the earpiece, 2 the USB headset
        // (listed ahead of the wired one) and 3 the Bluetooth device. Route 4 matches nothing.
        assertSame(speaker, helper.findAudioDevice(app, false, 0));
        assertSame(earpiece, helper.findAudioDevice(app, false, 1));
        assertSame(usb, helper.findAudioDevice(app, false, 2));
        assertSame(bluetooth, helper.findAudioDevice(app, false, 3));
        assertNull(helper.findAudioDevice(app, false, 4));
        // No input devices are set, so an input lookup gives null.
        assertNull(helper.findAudioDevice(app, true, 0));

        // In call modes the telephony device is taken instead. Route 0 under MODE_IN_COMMUNICATION
        // and route 1 under MODE_IN_CALL both return it.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        assertSame(telephony, helper.findAudioDevice(app, false, 0));
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        assertSame(telephony, helper.findAudioDevice(app, false, 1));
    }

    @Test
    public void deviceNamesAndGuidForEachRoute() {
        String model = Build.MODEL;
        shadowOf(audioManager).setInputDevices(Collections.singletonList(
                device(AudioDeviceInfo.TYPE_BUILTIN_MIC, "Mic", true)));
        // Each result holds the output name, the input name and the guid. For route 0 with only a
        // built-in mic, the output is the model plus a speaker-phone suffix, and the input name is
        // the model too. The guid joins the mic's name, its type 15 (TYPE_BUILTIN_MIC) and off for
        // speakerphone.
        assertArrayEquals(new String[] {model + ".AUDIO_SOURCE_SPEAKER_PHONE", model, "Mic+15+off"},
                helper.getAudioDeviceNames(app, 0));
        audioManager.setSpeakerphoneOn(true);
        // The route picks the EAR_PHONE suffix; speakerphone being on only changes the guid's last
        // part to on.
        assertArrayEquals(new String[] {model + ".AUDIO_SOURCE_EAR_PHONE", model, "Mic+15+on"},
                helper.getAudioDeviceNames(app, 1));
        // Reset so that later guids end in off.
        audioManager.setSpeakerphoneOn(false);

        shadowOf(audioManager).setInputDevices(Collections.singletonList(
                device(AudioDeviceInfo.TYPE_WIRED_HEADSET, "Head set", true)));
        shadowOf(audioManager).setOutputDevices(Collections.singletonList(
                device(AudioDeviceInfo.TYPE_USB_HEADSET, "USB Speaker", false)));
        // Route 2 uses the real device names. The guid drops the space from "Head set" and carries
        // type 3 (TYPE_WIRED_HEADSET).
        assertArrayEquals(new String[] {"USB Speaker", "Head set", "Headset+3+off"}, helper.getAudioDeviceNames(app, 2));
        // Route 3 finds no device here, so both names are None and the guid has no type, just
        // None+off.
        assertArrayEquals(new String[] {"None", "None", "None+off"}, helper.getAudioDeviceNames(app, 3));
        // Route 7 also gives None names, but its guid takes the builtin form with the route
        // number.
        assertArrayEquals(new String[] {"None", "None", "None+builtin+7+off"}, helper.getAudioDeviceNames(app, 7));

        shadowOf(audioManager).setInputDevices(Collections.emptyList());
        // With no input device at all, routes 0 and 1 put the model into that builtin form,
        // numbered by route.
        assertEquals(model + "+builtin+0+off", helper.getAudioDeviceNames(app, 0)[2]);
        assertEquals(model + "+builtin+1+off", helper.getAudioDeviceNames(app, 1)[2]);
    }

    @Test
    public void getDeviceGuidPushesTheGuidOnlyWhenReady() {
        ShadowAudioSettingHelper engine = Shadow.extract(helper);
        // Before the helper is ready, the guid is still built and returned but does not reach the
        // engine.
        assertEquals("None+off", helper.getDeviceGuid(app, 2));
        assertNull(engine.getPseDeviceGuid());
        makeReady();
        assertEquals("None+builtin+9+off", helper.getDeviceGuid(app, 9));
        // Once ready, the same string is also handed to the engine as the PSE device guid.
        assertEquals("None+builtin+9+off", engine.getPseDeviceGuid());
    }

    @Test
    public void sanitizeNameStripsSymbolsAndCutsTo120() {
        // Null and empty names both give null.
        assertNull(helper.sanitizeName(null));
        assertNull(helper.sanitizeName(""));
        // Spaces and the symbols $, %, @ and & are removed. Letters, digits and + stay, so a
        // guid-style name keeps its separators.
        assertEquals("USBMic+22+off", helper.sanitizeName("USB $Mic%@&+22+off"));
        char[] longName = new char[130];
        Arrays.fill(longName, 'a');
        // A 130-character name comes back cut to 120 characters.
        assertEquals(120, helper.sanitizeName(new String(longName)).length());
    }
}
