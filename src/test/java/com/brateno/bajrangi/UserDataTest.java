/*
 * Checks that a JSON login reply parsed by Gson fills UserData, including its nested meeting and
 * schedule lists. It also checks that every checked value survives a Java serialization round
 * trip. A second test checks that MeetingAudioCallback hands out one shared instance.
 */
package com.brateno.bajrangi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brateno.bajrangi.audio.MeetingAudioCallback;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserDataTest {
    /**
     * Keys must match UserData's field names exactly as spelled here. Each list holds one entry,
     * and the schedule entry nests its own matches array.
     */
    private static final String REPLY = "{\"success\":true,\"message\":\"Login successful\",\"data\":{"
            + "\"name\":\"Asha\",\"user_id\":\"17\",\"jwt_access_token\":\"jwt-1\",\"outh_account_id\":\"acc-9\","
            + "\"meeting\":[{\"meeting_id\":\"123 456\",\"meeting_password\":\"pw\",\"vedioIsEnable\":\"1\"}],"
            + "\"schedule\":[{\"date\":\"2026-12-20\",\"matches\":[{\"time\":\"10:00\",\"detail\":\"A vs B\"}]}]}}";

    @Test
    public void serverReplyIsReadIntoUserDataAndSurvivesSerialization() throws Exception {
        // Writing the parsed object fails with NotSerializableException unless UserData and every
        // nested object it holds are Serializable.
        UserData parsed = new Gson().fromJson(REPLY, UserData.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources flushes its buffered bytes before they are
        // read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(parsed);
        }
        // The assertions read the deserialized copy. A field that is transient, or otherwise lost
        // in serialization, fails here even though Gson set it.
        UserData user = (UserData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // The JSON boolean success is expected back from getStatus() as the string "true".
        assertEquals("true", user.getStatus());
        assertEquals("Login successful", user.getMessage());
        UserData.Data data = user.getData();
        assertEquals("Asha", data.name);
        assertEquals("17", data.user_id);
        assertEquals("jwt-1", data.jwt_access_token);
        assertEquals("acc-9", data.outh_account_id);
        assertEquals("123 456", data.meeting.get(0).meeting_id);
        assertEquals("1", data.meeting.get(0).vedioIsEnable);
        assertEquals("2026-12-20", data.schedule.get(0).date);
        assertEquals("A vs B", data.schedule.get(0).matches.get(0).detail);
    }

    @Test
    public void meetingAudioCallbackIsOneSharedInstance() {
        // assertSame compares identity, so repeated getInstance() calls must return the very same
        // object.
        assertSame(MeetingAudioCallback.getInstance(), MeetingAudioCallback.getInstance());
    }
}
