/*
 * Stand-in for the native meeting process behind IPCPort's native methods, which can't be had
 * here: a Robolectric shadow that records the port types initialized and, for each port, the
 * payloads handed to native.
 */
package us.zoom.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.component.blbase.blcore.ipc.IPCPort;

@Implements(IPCPort.class)
public class ShadowIPCPort {
    private final List<Integer> initializedPortTypes = new ArrayList<>();
    private final List<byte[]> receivedPayloads = new ArrayList<>();

    public List<Integer> getInitializedPortTypes() {
        return initializedPortTypes;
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
