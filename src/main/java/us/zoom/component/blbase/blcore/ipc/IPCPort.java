/*
 * Buffers and delivers framed byte messages between this process and one peer process, holding
 * them until both sides can take them. Outgoing messages go through _sendMessage to the subclass's
 * doSendMessage and are kept in a send cache when that fails. Incoming messages enter through
 * onMessageReceived, are checked against this process id from their 8-byte header, and wait in a
 * receive cache until the native port is ready and the peer id is known. Each new send or receive
 * first retries its cache in arrival order, and _setNativePortReady(true) drains the receive
 * cache; the caches and flushes synchronize on the port instance.
 */
package us.zoom.component.blbase.blcore.ipc;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.proguard.IpcHeaderParser;
import us.zoom.proguard.ListSizeFormatter;
import us.zoom.proguard.MeetingLogger;
import us.zoom.proguard.StringBoolConcat;

public abstract class IPCPort {

    /**
     * Pending messages are kept in arrival order. An entry leaves only when it is handled or when
     * clearAllCachedMessages runs.
     */
    private List<byte[]> mSendMessageBuff = new ArrayList<>();
    private List<byte[]> mReceiveMessageBuff = new ArrayList<>();
    /**
     * Gates delivery to native code; while false, every received message stays cached.
     */
    private boolean mNativePortReady = false;

    // the info about the port
    protected abstract String getTag();
    protected abstract int getPortType();
    /**
     * A value of zero or less means the peer is not known yet, and received messages stay cached.
     */
    protected abstract int getCurPeerPid();
    /**
     * Returning false makes the caller keep the message for a later flush.
     */
    protected abstract boolean doSendMessage(byte[]message);

    private synchronized void cacheRecevingMessage(byte[]message) {
        mReceiveMessageBuff.add(message);
        MeetingLogger.info(getTag(), ListSizeFormatter.format(mReceiveMessageBuff, new StringBuilder("cacheRecevingMessage called, new cache size is:")));
    }
    private synchronized void cacheSendingMessage(byte[]message) {
        mSendMessageBuff.add(message);
        MeetingLogger.info(getTag(), ListSizeFormatter.format(mSendMessageBuff, new StringBuilder("cacheSendingMessage called, new cache size is:")));
    }

    /**
     * @param message the received message, including its 8-byte header
     * @return whether the port should erase the message
     */
    private boolean onMessageReceivedInternal(byte[]message) {
        if (!mNativePortReady) {
            MeetingLogger.error(getTag(), "onMessageReceivedInternal return false, !mNativePortReady");
            // native port is still not ready,
            // just let IPCPort cache.
            return false;
        }
        int curPeerPid = getCurPeerPid();
        if (curPeerPid <= 0) {
            // peer is still not ready
            // just let IPCPort cache.
            MeetingLogger.error(getTag(), "onMessageReceivedInternal return false, peer isn't ready");
            return false;
        }

        try {

            // The sender id comes from the header. Messages from anything other than the current
            // peer are dropped but still count as handled, so they leave the cache. Header length
            // 8 is passed on so native code starts after the header.
            final int senderPid = IpcHeaderParser.readPids(message).first;
            if (senderPid == curPeerPid) {
                // from peer
                onMessageReceivedImpl(getPortType(), message, 8);
                MeetingLogger.info(getTag(), "onMessageReceivedInternal end");
            } else {
                // just intercept the packet
                MeetingLogger.info(getTag(), "onMessageReceivedInternal ignored, invalid peerPid, senderPid=" + senderPid + ", peerPid=" + curPeerPid);
            }
            return true;
        }catch (Exception e) {
            MeetingLogger.error(getTag(), e, "onMessageReceivedInternal, exception");
        }
        // An exception leaves the message cached for the next flush.
        return false;
    }

    /**
     * Sends the message, caching it when it can't be sent yet.
     * @param message the sending message
     * @return whether the message was sent
     */
    protected boolean _sendMessage(byte[] message) {
        if (message == null) {
            return false;
        }

        MeetingLogger.info(getTag(), "_sendMessage, message.length=" + message.length);
        // Earlier pending messages are retried before the new one, and a failed new send is
        // appended behind whatever is still pending.
        flushBufferedSendingMessage();
        boolean sent = doSendMessage(message);
        if (!sent) {
            cacheSendingMessage(message);
        }
        return sent;
    }

    /**
     * Marks the native port ready or not; once ready, cached received messages are flushed.
     * @param nativePortReady whether the native port is ready
     */
    protected synchronized void _setNativePortReady(boolean nativePortReady) {
        MeetingLogger.info(getTag(), StringBoolConcat.concat("_setNativePortReady called, ready=", nativePortReady));
        // Setting false keeps later arrivals in the cache; setting true delivers the ones gathered
        // so far.
        mNativePortReady = nativePortReady;
        if (nativePortReady) {
            flushBufferedReceivingMessage();
        }
    }

    ////////////////////////////////////
    // public methods

    public synchronized void clearAllCachedMessages() {
        MeetingLogger.info(getTag(), "clearAllCachedMessages called");
        mSendMessageBuff.clear();
        mReceiveMessageBuff.clear();
    }

    /**
     * The receive cache is drained before the send cache.
     */
    public void flushAllBufferedMessage() {
        flushBufferedReceivingMessage();
        flushBufferedSendingMessage();
    }

    public synchronized void flushBufferedReceivingMessage() {
        if (mReceiveMessageBuff.size() > 0) {
            MeetingLogger.info(getTag(), "flushBufferedReceivingMessage, size=%d", mReceiveMessageBuff.size());
            try {
                // Messages that still can't be delivered stay in place. An exception stops the
                // pass and keeps the rest for the next flush.
                Iterator<byte[]> iter = mReceiveMessageBuff.iterator();
                while (iter.hasNext()) {
                    byte[] message = iter.next();
                    if (onMessageReceivedInternal(message)) {
                        iter.remove();
                    }
                }
            } catch (Exception e) {
                MeetingLogger.error(getTag(), e, "flushBufferedReceivingMessage, exception");
            }
            MeetingLogger.info(getTag(), "flushBufferedReceivingMessage, end");
        }
    }

    public synchronized void flushBufferedSendingMessage() {
        if (mSendMessageBuff.size() > 0) {
            MeetingLogger.info(getTag(), "flushBufferedSendingMessage, size=%d", mSendMessageBuff.size());
            try {
                // Failed sends stay queued in order, and an exception stops the pass with the rest
                // still queued.
                Iterator<byte[]> iter = mSendMessageBuff.iterator();
                while (iter.hasNext()) {
                    byte[] message = iter.next();
                    if (doSendMessage(message)) {
                        iter.remove();
                    }
                }
            } catch (Exception e) {
                MeetingLogger.error(getTag(), e, "flushBufferedSendingMessage, exception");
            }
            MeetingLogger.info(getTag(), "flushBufferedSendingMessage, end");
        }
    }

    public void initialize() {
        // Delivery stays blocked until _setNativePortReady(true) is called.
        nativeInit(getPortType());
    }

    public synchronized void onMessageReceived(byte[] message) {
        // A message must be longer than its 8-byte header, so null or header-only messages are
        // dropped.
        if ((null == message) || (message.length <= 8)) {
            return;
        }

        Pair<Integer, Integer> pair = IpcHeaderParser.readPids(message);
        final int senderPid = pair.first;
        final int receiverPid = pair.second;
        final int myPid = android.os.Process.myPid();
        MeetingLogger.info(getTag(), "onMessageReceived, message.length=%d, senderPid=%d, receiverPid=%d, myPid=%d",
                message.length, senderPid, receiverPid, myPid);
        // Messages addressed to another process are dropped without caching.
        if (receiverPid != myPid) {
            // message received, but I'm not the receiver
            MeetingLogger.error(getTag(), "onMessageReceived return, I'm not the receiver");
            return;
        }

        // Older cached messages go first, which keeps delivery in arrival order.
        flushBufferedReceivingMessage();
        if (!onMessageReceivedInternal(message)) {
            cacheRecevingMessage(message);
        }
    }

    ////////////////////////////////////
    // native methods

    private native void nativeInit(int portType);
    private native void onMessageReceivedImpl(int portType, byte[] message, int hdrLen);
}
