/*
 * Writes the current user's game storage and reads it back through the stub server. Written slots
 * must keep their values, and unwritten slots must come back with defaults.
 */
package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zennoren.apollo.business.user.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApolloStorageAPITest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedDataReadsBackForTheCurrentUserWithMissingSlotsFilled() throws Exception {
        UserManager.getInstance().setSyncCurrentUserInfoJson("{\"inner_id\":77}");
        Answer written = new Answer();
        ApolloStorageAPI.writeNetStorage(context,
                new JSONObject().put("game_store", "{\"int32_1\":5,\"str_1\":\"hi\",\"uint64_2\":\"9\"}"), written);
        assertNull(written.errorCode);

        Answer read = new Answer();
        // The param is empty, yet the stub's 1409 reads inner_id from the request, so the 77 must
        // be filled in from the current user.
        ApolloStorageAPI.readNetStorage(context, new JSONObject(), read);

        assertEquals(77L, read.json.getLong("inner_id"));
        JSONObject store = read.json.getJSONObject("game_store");
        assertEquals(5, store.getInt("int32_1"));
        assertEquals("hi", store.getString("str_1"));
        assertEquals("9", store.getString("uint64_2"));
        // Comparing against Object checks the boxed type, so int defaults must be an Integer 0,
        // not a Long, while uint64 defaults are the string "0".
        assertEquals(0, store.get("int32_10"));
        assertEquals(0, store.get("uint32_5"));
        assertEquals("0", store.get("uint64_5"));
        assertEquals("", store.get("str_5"));
        assertEquals("", store.get("longstr_5"));
        assertEquals(0, store.get("num_2"));
        // 32 keys in all: the written slots plus the filled defaults.
        assertEquals(32, store.length());
    }
}
