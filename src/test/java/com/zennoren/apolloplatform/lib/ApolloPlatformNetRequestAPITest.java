/*
 * Sends JSON and byte commands through ApolloPlatformNetRequestAPI to the in-memory server in
 * stubs, and checks that each listener is called once, with the reply or with the server's error
 * code.
 */
package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennoren.apollo.common.socket.PluginSocketRequestAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApolloPlatformNetRequestAPITest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonCommandGetsTheHostsAnswer() throws Exception {
        Answer answer = new Answer();
        ApolloPlatformNetRequestAPI.request(context, 1131, new JSONObject(), answer);

        assertEquals(1, answer.calls);
        // The stub counts tids up from 1, so any tid it issues is above 0.
        assertTrue(answer.json.getLong("tid") > 0);
    }

    @Test
    public void bytesCommandGetsTheHostsAnswer() {
        Answer answer = new Answer();
        ApolloPlatformNetRequestAPI.request(context, 7, new byte[] {1, 2, 3}, answer);

        assertEquals(1, answer.calls);
        // The stub's byte path returns the sent bytes unchanged, whatever the command.
        assertArrayEquals(new byte[] {1, 2, 3}, answer.bytes);
    }

    @Test
    public void refusedCommandReachesOnErrorWithTheHostsCode() {
        Answer answer = new Answer();
        // The stub does not know 4040, so it refuses with ERROR_UNKNOWN_CMD.
        ApolloPlatformNetRequestAPI.request(context, 4040, new JSONObject(), answer);

        assertEquals(1, answer.calls);
        assertNull(answer.json);
        assertEquals(Integer.valueOf(PluginSocketRequestAPI.ERROR_UNKNOWN_CMD), answer.errorCode);
    }
}
