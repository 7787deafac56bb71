/*
 * Stand-in for the host app's sound settings (the host is not rebuilt here). The library builds a
 * new instance for every call, so the flags are kept in the class.
 */
package com.zennoren.apollo.common.sound;

public class AudioManager {

    private static boolean musicFlag = true;
    private static boolean audioFlag = true;

    public void setMusicFlag(boolean value) {
        musicFlag = value;
    }

    public boolean getMusicFlag() {
        return musicFlag;
    }

    public void setAudioFlag(boolean value) {
        audioFlag = value;
    }

    public boolean getAudioFlag() {
        return audioFlag;
    }
}
