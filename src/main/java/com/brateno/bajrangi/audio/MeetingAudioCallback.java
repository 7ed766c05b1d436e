/*
 * Declares the AudioEvent listener methods for user audio type and status changes by user id and
 * for the local audio source type, and supplies one lazily created shared callback typed to them.
 */
package com.brateno.bajrangi.audio;

import com.brateno.bajrangi.BaseCallback;
import com.brateno.bajrangi.BaseEvent;

public class MeetingAudioCallback extends BaseCallback<MeetingAudioCallback.AudioEvent> {
    public interface AudioEvent extends BaseEvent {

        void onUserAudioTypeChanged(long userId);

        void onUserAudioStatusChanged(long userId);

        void onMyAudioSourceTypeChanged(int type);
    }


    /**
     * Volatile makes the fully built instance visible to other threads for the double-checked
     * locking below.
     */
    static volatile MeetingAudioCallback instance;

    private MeetingAudioCallback() {
        init();
    }

    @Override
    protected void init() {
    }

    public static MeetingAudioCallback getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if(instance == null) {
            synchronized(MeetingAudioCallback.class) {
                if(instance == null) {
                    instance = new MeetingAudioCallback();
                }
            }
        }
        return instance;
    }
}
