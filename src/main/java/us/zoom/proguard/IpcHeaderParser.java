package us.zoom.proguard;

import android.util.Pair;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads an IPC message's 8-byte header: the sender pid, then the receiver pid, each a 4-byte
 * little-endian int.
 */
public class IpcHeaderParser {
    public static Pair<Integer, Integer> readPids(byte[] message) {
        ByteBuffer header = ByteBuffer.wrap(message, 0, 8).order(ByteOrder.LITTLE_ENDIAN);
        int senderPid = header.getInt();
        int receiverPid = header.getInt();
        return new Pair<>(senderPid, receiverPid);
    }
}
