/*
 * Stand-in for the native meeting process behind IPCPort's native methods, which can't be had
 * here: a Robolectric shadow that records the port types initialized and, for each port, the
 * payloads handed to native.
 */
package us.zoom.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.component.blbase.blcore.ipc.IPCPort;

@Implements(IPCPort.class)
public class ShadowIPCPort {
    private static final Set<Integer> initializedPortTypes = new HashSet<>();
    private final List<byte[]> receivedPayloads = new ArrayList<>();

    public static Set<Integer> getInitializedPortTypes() {
        return initializedPortTypes;
    }

    @Resetter
    public static void reset() {
        initializedPortTypes.clear();
    }

    public List<byte[]> getReceivedPayloads() {
        return receivedPayloads;
    }

    @Implementation
    protected void nativeInit(int portType) {
        initializedPortTypes.add(portType);
    }

    @Implementation
    protected void onMessageReceivedImpl(int portType, byte[] message, int hdrLen) {
        receivedPayloads.add(Arrays.copyOfRange(message, hdrLen, message.length));
    }
}
