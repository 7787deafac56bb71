/*
 * Reads and writes the music and sound-effect flags through a plugin AudioManager class found by
 * name. Each call builds a new instance with its no-argument constructor and calls the flag method
 * on it through ReflectionUtils. The getters return false when lookup, construction or the call
 * fails, or when the result is not a Boolean.
 */
package com.zennoren.apolloplatform.lib;

import android.content.Context;

import com.zennoren.apolloplatform.lib.tools.Warn;
import com.zennoren.apolloplatform.lib.util.ReflectionUtils;

import java.lang.reflect.Constructor;

/**
 * 声音相关的API
 */
public class ApolloSoundAPI {


    /**
     * @param context context
     * @param value   值
     */
    public static void setMusicFlag(Context context, boolean value) {
        try {
            Class<?> clazz = Class.forName("com.zennoren.apollo.common.sound.AudioManager", true, context.getApplicationContext().getClassLoader());
            // getDeclaredConstructor finds a no-argument constructor of any visibility, but
            // newInstance throws IllegalAccessException if that constructor is not accessible; any
            // such failure is logged through Warn and the flag is left unset.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            Object instance = constructor.newInstance();
            ReflectionUtils.invokeMethod(instance, "setMusicFlag", new Class[]{boolean.class}, new Object[]{value});
        } catch (Exception e) {
            Warn.w(e);
        }
    }

    /**
     * @param context context
     * @return 值
     */
    public static boolean getMusicFlag(Context context) {
        // Default answer when lookup, construction or the call fails.
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("com.zennoren.apollo.common.sound.AudioManager", true, context.getApplicationContext().getClassLoader());
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            Object ret = ReflectionUtils.invokeMethod(constructor.newInstance(), "getMusicFlag", null, null);
            // instanceof already rules out null; any non-Boolean result leaves the answer false.
            if (ret != null && ret instanceof Boolean) {
                result = (Boolean) ret;
            }
        } catch (Exception e) {
            Warn.w(e);
        }
        return result;
    }

    /**
     * @param context context
     * @param value   值
     */
    public static void setAudioFlag(Context context, boolean value) {
        try {
            Class<?> clazz = Class.forName("com.zennoren.apollo.common.sound.AudioManager", true, context.getApplicationContext().getClassLoader());
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            Object instance = constructor.newInstance();
            ReflectionUtils.invokeMethod(instance, "setAudioFlag", new Class[]{boolean.class}, new Object[]{value});
        } catch (Exception e) {
            Warn.w(e);
        }
    }

    /**
     * @param context context
     * @return 值
     */
    public static boolean getAudioFlag(Context context) {
        // Same pattern as getMusicFlag: false unless the call returns a Boolean.
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("com.zennoren.apollo.common.sound.AudioManager", true, context.getApplicationContext().getClassLoader());
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            Object ret = ReflectionUtils.invokeMethod(constructor.newInstance(), "getAudioFlag", null, null);
            if (ret != null && ret instanceof Boolean) {
                result = (Boolean) ret;
            }
        } catch (Exception e) {
            Warn.w(e);
        }
        return result;
    }
}
