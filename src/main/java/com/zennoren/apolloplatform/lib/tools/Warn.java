/*
 * Logs each caught exception with its stack trace at error level.
 */
package com.zennoren.apolloplatform.lib.tools;

import android.util.Log;

public class Warn {

    public static void w(Exception e) {
        Log.e("ApolloPlatformLib", "you are calling api not exist, please check what happen.", e);
    }
}
