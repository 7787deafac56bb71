/*
 * Sets music and audio to opposite values and reads both back, then flips both. A getter reading
 * the other flag, or a setter writing both, fails.
 */
package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApolloSoundAPITest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void musicAndAudioFlagsAreKeptApartByTheHost() {
        ApolloSoundAPI.setMusicFlag(context, false);
        ApolloSoundAPI.setAudioFlag(context, true);
        assertFalse(ApolloSoundAPI.getMusicFlag(context));
        assertTrue(ApolloSoundAPI.getAudioFlag(context));

        // Flipping also shows that a stored value can be changed, not only set the first time.
        ApolloSoundAPI.setMusicFlag(context, true);
        ApolloSoundAPI.setAudioFlag(context, false);
        assertTrue(ApolloSoundAPI.getMusicFlag(context));
        assertFalse(ApolloSoundAPI.getAudioFlag(context));
    }
}
