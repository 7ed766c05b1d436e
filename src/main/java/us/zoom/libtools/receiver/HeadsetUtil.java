/*
 * Lazily created singleton that looks up the name of a Bluetooth headset. It first asks the
 * default adapter whether the headset profile is connected. Only then does it scan the bonded
 * devices for one of the audio/video major class.
 */
package us.zoom.libtools.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

public class HeadsetUtil {
    private static HeadsetUtil instance;

    private HeadsetUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static HeadsetUtil getInstance() {
        if (instance == null) {
            instance = new HeadsetUtil();
        }
        return instance;
    }

    /**
     * The name of a paired audio device while a Bluetooth headset is connected, else null.
     */
    public String getBluetoothHeadsetName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has a null adapter. That case, and any headset profile state
        // other than connected, returns null before any device is looked at.
        if (adapter == null
                || adapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED) {
            return null;
        }
        // Matching is by device class, not by which device holds the connection. With several
        // bonded audio/video devices, the bonded set's iteration order decides whose name comes
        // back.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            // Devices that report no class are skipped instead of being treated as audio.
            if (bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                return device.getName();
            }
        }
        return null;
    }
}
