package com.zennoren.apolloplatform.example;

import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.zennoren.apollo.business.user.UserManager;
import com.zennoren.apollo.modules.pay.PayDialogProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts ExampleGameActivity under Robolectric, the Android host here, with stubs/ standing in for
 * the host app, and prints the log. It does the host's part and no more: a signed-in user, and the
 * pay dialog's result handed back to the game. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() {
        UserManager.getInstance().setSyncCurrentUserInfoJson("{\"inner_id\":10001,\"nick\":\"player\"}");

        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();

        for (ShadowActivity.IntentForResult started; (started = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            Log.i("Host", "started " + started.intent.getComponent().getShortClassName() + " with " + started.intent.getExtras());
            if (started.intent.getComponent().getClassName().equals(PayDialogProxyActivity.class.getName())) {
                PayDialogProxyActivity pay = Robolectric.buildActivity(PayDialogProxyActivity.class, started.intent).setup().get();
                shadowOf(game).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
            }
        }

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("ExampleGame") || item.tag.equals("Host") || item.type >= Log.ERROR) {
                System.out.println(item.tag + ": " + item.msg + (item.throwable == null ? "" : " (" + item.throwable + ")"));
            }
        }
    }
}
