/*
 * Tests IPCPort's buffering of sends and receives through TestPort, whose transport state and peer
 * pid each test flips. ShadowIPCPort records what reaches the native side. A refused send is kept
 * and goes out ahead of the next send. Received messages carry an 8-byte header of sender and
 * receiver pid. They are held until the native port is ready and the peer pid is known, then
 * passed on without the header.
 */
package us.zoom.component.blbase.blcore.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.stubs.ShadowIPCPort;

@RunWith(RobolectricTestRunner.class)
public class IPCPortTest {
    private static final int PEER_PID = 4242;

    /** A port as its caller runs one: the transport is up or down, the peer known or not. */
    static class TestPort extends IPCPort {
        /**
         * Set to false to make doSendMessage refuse.
         */
        boolean transportUp = true;
        int peerPid = PEER_PID;
        final List<byte[]> sent = new ArrayList<>();

        @Override protected String getTag() { return "TestPort"; }
        @Override protected int getPortType() { return 3; }
        /**
         * Received messages count as from the peer only when their sender pid equals this value;
         * tests set it to 0 to see them cached.
         */
        @Override protected int getCurPeerPid() { return peerPid; }
        @Override protected boolean doSendMessage(byte[] message) {
            // With the transport down, && short-circuits, so nothing is recorded. ArrayList.add
            // always returns true, so an up transport always accepts.
            return transportUp && sent.add(message);
        }
    }

    private final TestPort port = new TestPort();
    /**
     * Records what the port hands to its native side, such as received payloads and initialized
     * port types.
     */
    private final ShadowIPCPort nativeSide = Shadow.extract(port);

    /**
     * Nine bytes: sender pid and receiver pid as little-endian ints, then one payload byte.
     */
    private static byte[] message(int senderPid, int receiverPid, int payload) {
        return ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(senderPid).putInt(receiverPid).put((byte) payload).array();
    }

    private List<Byte> payloadsReachingNative() {
        List<Byte> payloads = new ArrayList<>();
        for (byte[] payload : nativeSide.getReceivedPayloads()) {
            // The 8-byte header must be stripped, leaving only the payload byte.
            assertEquals(1, payload.length);
            payloads.add(payload[0]);
        }
        return payloads;
    }

    @Test
    public void refusedSendIsCachedAndDeliveredFirstOnTheNextSend() {
        byte[] first = {1};
        byte[] second = {2};
        port.transportUp = false;
        assertFalse(port._sendMessage(first));
        // A null message is refused and never reaches doSendMessage later.
        assertFalse(port._sendMessage(null));
        port.transportUp = true;
        // The cached message goes out ahead of the new one.
        assertTrue(port._sendMessage(second));
        // List equality compares the arrays by identity, so the port must pass on the same arrays
        // it cached, not copies.
        assertEquals(Arrays.asList(first, second), port.sent);
    }

    @Test
    public void flushDeliversCachedSendsInOrderAndClearEmptiesThem() {
        port.transportUp = false;
        port._sendMessage(new byte[] {1});
        port._sendMessage(new byte[] {2});
        port.transportUp = true;
        port.flushBufferedSendingMessage();
        assertEquals(2, port.sent.size());
        assertArrayEquals(new byte[] {1}, port.sent.get(0));
        // A second flush sends nothing, so flushing empties the send cache.
        port.flushBufferedSendingMessage();
        assertEquals(2, port.sent.size());

        port.transportUp = false;
        port._sendMessage(new byte[] {3});
        // Clearing drops the cached send, so the next flush adds nothing.
        port.clearAllCachedMessages();
        port.transportUp = true;
        port.flushAllBufferedMessage();
        assertEquals(2, port.sent.size());
    }

    @Test
    public void initializeRegistersThePortType() {
        port.initialize();
        // The type registered is the one getPortType returns.
        assertEquals(Arrays.asList(3), nativeSide.getInitializedPortTypes());
    }

    @Test
    public void receivedMessagesWaitForNativePortThenReachNativeInOrder() {
        int me = Process.myPid();
        port.onMessageReceived(message(PEER_PID, me, 1));
        port.onMessageReceived(message(PEER_PID, me, 2));
        // The native port is not ready, so both messages are held rather than dropped.
        assertTrue(payloadsReachingNative().isEmpty());
        port._setNativePortReady(true);
        port.onMessageReceived(message(PEER_PID, me, 3));
        // Once the port is ready, the next receive delivers the held messages first, in arrival
        // order.
        assertEquals(Arrays.asList((byte) 1, (byte) 2, (byte) 3), payloadsReachingNative());
    }

    @Test
    public void receiveDropsShortForeignAndMisaddressedMessages() {
        int me = Process.myPid();
        port._setNativePortReady(true);
        port.onMessageReceived(null);
        // Cut to 8 bytes: a header with no payload.
        port.onMessageReceived(Arrays.copyOf(message(PEER_PID, me, 1), 8));
        // Addressed to a different process.
        port.onMessageReceived(message(PEER_PID, me + 1, 2));
        // Sent from a pid other than the peer's.
        port.onMessageReceived(message(PEER_PID + 1, me, 3));
        // Nothing appears even after a flush, so these messages were dropped, not cached.
        port.flushAllBufferedMessage();
        assertTrue(payloadsReachingNative().isEmpty());
    }

    @Test
    public void receiveCachesUntilPeerIsKnownAndClearDropsTheCache() {
        int me = Process.myPid();
        port._setNativePortReady(true);
        // With the peer pid at 0, the received message is cached, then delivered by a flush once
        // the peer is set.
        port.peerPid = 0;
        port.onMessageReceived(message(PEER_PID, me, 1));
        port.peerPid = PEER_PID;
        port.flushAllBufferedMessage();
        assertEquals(Arrays.asList((byte) 1), payloadsReachingNative());

        port.peerPid = 0;
        port.onMessageReceived(message(PEER_PID, me, 2));
        // Clearing also discards cached received messages.
        port.clearAllCachedMessages();
        port.peerPid = PEER_PID;
        port.flushAllBufferedMessage();
        assertEquals(Arrays.asList((byte) 1), payloadsReachingNative());
    }
}
