/*
 * Reads the current user's info and balances from classes of the host application, which it
 * reaches by reflection through the application context's class loader. Each method looks up a
 * manager class by name, calls its static getInstance, and calls a no-argument method through
 * ReflectionUtils. For balances it then reads one field of the returned money object. Any
 * exception is logged through Warn, and the method returns its default of an empty string or zero.
 */
package com.zennoren.apolloplatform.lib;

import android.content.Context;

import com.zennoren.apolloplatform.lib.tools.Warn;
import com.zennoren.apolloplatform.lib.util.ReflectionUtils;

import org.json.JSONObject;

/**
 * easy api to use
 */
public class ApolloUserAPI {

    public static String getCurrentUser(Context context) {
        String result = "";
        try {
            // Passing true runs the class's static initializers if they have not run yet. Using
            // the application context's loader lets the lookup find the host app's classes.
            Class<?> cls = Class.forName(
                    "com.zennoren.apollo.business.user.UserManager", true,
                    context.getApplicationContext().getClassLoader());
            // getInstance is static, so it is invoked with a null receiver.
            Object instance = cls.getMethod("getInstance").invoke(null);
            result = (String) ReflectionUtils.invokeMethod(
                    instance, "getSyncCurrentUserInfoJson");
        } catch (Exception e) {
            Warn.w(e);
        }
        return result;
    }


    public static long getCurrentInnerId(Context context){
        long result = 0;
        try {
            Class<?> cls = Class.forName(
                    "com.zennoren.apollo.business.user.UserManager", true,
                    context.getApplicationContext().getClassLoader());
            Object instance = cls.getMethod("getInstance").invoke(null);
            String allUserInfoStr = (String)ReflectionUtils.invokeMethod(instance, "getSyncCurrentUserInfoJson");
            // optLong gives 0 when "inner_id" is absent or not numeric. A null or malformed JSON
            // string makes the constructor throw, and the catch then returns 0.
            result = new JSONObject(allUserInfoStr).optLong("inner_id");
        } catch (Exception e) {
            Warn.w(e);
        }
        return result;
    }

    public static int getCurrentCoin(Context context) {
        int result = 0;
        try {
            Class<?> cls = Class.forName(
                    "com.zennoren.apollo.business.pay.PayDataManager", true,
                    context.getApplicationContext().getClassLoader());
            Object instance = cls.getMethod("getInstance").invoke(null);
            Object moneyInfo = ReflectionUtils.invokeMethod(
                    instance, "getPersonalMoney");
            // The cast unboxes an Integer, so a null field value throws NullPointerException and
            // the result stays 0.
            result = (Integer) ReflectionUtils.getFieldValue(moneyInfo, "mGameCoinNum");
        } catch (Exception e) {
            Warn.w(e);
        }
        return result;
    }

    public static int getCurrentDiamond(Context context) {
        int result = 0;
        try {
            Class<?> cls = Class.forName(
                    "com.zennoren.apollo.business.pay.PayDataManager", true,
                    context.getApplicationContext().getClassLoader());
            Object instance = cls.getMethod("getInstance").invoke(null);
            Object moneyInfo = ReflectionUtils.invokeMethod(
                    instance, "getPersonalMoney");
            // Same path as getCurrentCoin, reading the diamond field instead.
            result = (Integer) ReflectionUtils.getFieldValue(moneyInfo, "mDiamondNum");
        } catch (Exception e) {
            Warn.w(e);
        }
        return result;
    }

    public static int getCurrentCoupon(Context context) {
        int result = 0;
        try {
            Class<?> cls = Class.forName(
                    "com.zennoren.apollo.business.pay.PayDataManager", true,
                    context.getApplicationContext().getClassLoader());
            Object instance = cls.getMethod("getInstance").invoke(null);
            Object moneyInfo = ReflectionUtils.invokeMethod(
                    instance, "getPersonalMoney");
            // Same path as getCurrentCoin, reading the coupon field instead.
            result = (Integer) ReflectionUtils.getFieldValue(moneyInfo, "mCouponNum");
        } catch (Exception e) {
            Warn.w(e);
        }
        return result;
    }
}
