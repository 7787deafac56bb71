/*
 * Runs coin and diamond purchases against the in-memory server in stubs, where 1131 hands out a
 * tid and 1132 or 1133 spends against it once. Each test sets balances with setPersonalMoney, buys
 * from a live activity, then checks the listener, the balances afterwards and that no loading view
 * is left on the content. A short balance opens PayDialogProxyActivity for result; answerPayDialog
 * plays the host by running that dialog and handing its result back, which is when the parked
 * purchase settles.
 */
package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;

import com.zennoren.apollo.business.pay.PayDataManager;
import com.zennoren.apollo.modules.pay.PayDialogProxyActivity;
import com.zennoren.apollo.widget.wheelview.ApolloLoadingPacMan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ApolloBuyAPITest {

    /** A game's activity, forwarding its results as ApolloBuyAPI asks. */
    public static class GameActivity extends Activity {
        /**
         * Without this forward, a purchase parked behind the pay dialog never reaches its
         * listener.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ApolloBuyAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** A game in a host app that has no loading view to lay over the content. */
    public static class NoLoadingViewActivity extends GameActivity {
        @Override
        public Context getApplicationContext() {
            // Hides ApolloLoadingPacMan from lookups made through the application context's class
            // loader, so the purchase runs as in a host without that view; every other name loads
            // as usual.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public ClassLoader getClassLoader() {
                    return new ClassLoader(super.getClassLoader()) {
                        @Override
                        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                            if (name.equals(ApolloLoadingPacMan.class.getName())) {
                                throw new ClassNotFoundException(name);
                            }
                            return super.loadClass(name, resolve);
                        }
                    };
                }
            };
        }
    }

    /**
     * A fresh activity for each test, since JUnit makes a new instance for each test method.
     */
    private final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    private void assertNoLoadingView() {
        // Only the content's direct children are checked, so a loading view added there must be
        // gone once the purchase ends.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof ApolloLoadingPacMan);
        }
    }

    /** The pay dialog was opened for result; the host runs it and hands its result back to the game. */
    private void answerPayDialog() {
        ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(PayDialogProxyActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The request code must fit in the low 16 bits, the limit that androidx FragmentActivity
        // puts on codes.
        assertEquals(0, opened.requestCode & 0xffff0000);
        assertEquals(2, opened.intent.getIntExtra("dialogType", -1));
        PayDialogProxyActivity pay = Robolectric.buildActivity(PayDialogProxyActivity.class, opened.intent).setup().get();
        // Hands the dialog's result code and intent to the game, which calls
        // GameActivity.onActivityResult.
        shadowOf(game).receiveResult(opened.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void buyCoinSpendsWithTheTidThat1131Issued() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(100, 50, 0);
        JSONObject params = new JSONObject().put("decr_coin_num", 30);
        Answer answer = new Answer();
        ApolloBuyAPI.buyCoin(game, params, answer);

        assertEquals(1, answer.calls);
        // buyCoin writes the tid it got into the caller's params; the stub's spend reply echoes
        // the tid it spent, so equal values show the spend used that tid.
        assertEquals(params.getLong("tid"), answer.json.getLong("tid"));
        // 100 coins less 30 gives 70; diamonds stay at 50 because 1132 spends only coins.
        assertEquals(70, ApolloUserAPI.getCurrentCoin(game));
        assertEquals(50, ApolloUserAPI.getCurrentDiamond(game));
        assertNoLoadingView();
    }

    @Test
    public void buyDiamondSpendsWithTheTidThat1131Issued() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(100, 50, 0);
        JSONObject params = new JSONObject().put("decr_diamond_num", 20);
        Answer answer = new Answer();
        ApolloBuyAPI.buyDiamond(game, params, answer);

        assertEquals(1, answer.calls);
        assertEquals(params.getLong("tid"), answer.json.getLong("tid"));
        assertEquals(30, ApolloUserAPI.getCurrentDiamond(game));
        assertEquals(100, ApolloUserAPI.getCurrentCoin(game));
        assertNoLoadingView();
    }

    @Test
    public void amountThatIsNoNumberIsRefusedOnceAndNothingIsSpent() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(100, 50, 0);
        Answer coins = new Answer();
        ApolloBuyAPI.buyCoin(game, new JSONObject().put("decr_coin_num", "ten"), coins);
        Answer diamonds = new Answer();
        ApolloBuyAPI.buyDiamond(game, new JSONObject().put("decr_diamond_num", "ten"), diamonds);

        // The text "ten" is no number, so each listener gets ERROR_CODE_JSON_FAIL exactly once and
        // both balances stay as they were set.
        assertEquals(1, coins.calls);
        assertEquals(Integer.valueOf(ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL), coins.errorCode);
        assertEquals(1, diamonds.calls);
        assertEquals(Integer.valueOf(ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL), diamonds.errorCode);
        assertEquals(100, ApolloUserAPI.getCurrentCoin(game));
        assertEquals(50, ApolloUserAPI.getCurrentDiamond(game));
    }

    @Test
    public void purchaseGoesThroughWhenTheHostHasNoLoadingView() throws Exception {
        // The application context of this game cannot load ApolloLoadingPacMan, yet the purchase
        // must still succeed.
        NoLoadingViewActivity plain = Robolectric.buildActivity(NoLoadingViewActivity.class).setup().get();
        PayDataManager.getInstance().setPersonalMoney(100, 0, 0);
        Answer answer = new Answer();
        ApolloBuyAPI.buyCoin(plain, new JSONObject().put("decr_coin_num", 30), answer);

        assertEquals(1, answer.calls);
        assertNull(answer.errorCode);
        assertEquals(70, ApolloUserAPI.getCurrentCoin(plain));
    }

    @Test
    public void shortBalanceWaitsForThePayDialogThenFails() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(10, 5, 0);
        Answer coins = new Answer();
        ApolloBuyAPI.buyCoin(game, new JSONObject().put("decr_coin_num", 30), coins);
        // 30 coins against a balance of 10: there is no answer yet, because the purchase waits on
        // the pay dialog.
        assertEquals(0, coins.calls);
        answerPayDialog();
        assertEquals(1, coins.calls);
        assertEquals(Integer.valueOf(-99), coins.errorCode);

        Answer diamonds = new Answer();
        ApolloBuyAPI.buyDiamond(game, new JSONObject().put("decr_diamond_num", 20), diamonds);
        assertEquals(0, diamonds.calls);
        answerPayDialog();
        assertEquals(1, diamonds.calls);
        assertEquals(Integer.valueOf(-100), diamonds.errorCode);

        assertEquals(10, ApolloUserAPI.getCurrentCoin(game));
        assertEquals(5, ApolloUserAPI.getCurrentDiamond(game));
        // A failed purchase leaves no further activity started for result.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void parkedPurchaseToppedUpMeanwhileIsRetriedWithANewTid() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(10, 0, 0);
        JSONObject params = new JSONObject().put("decr_coin_num", 30);
        Answer answer = new Answer();
        ApolloBuyAPI.buyCoin(game, params, answer);
        Answer probe = new Answer();
        // The probe takes a tid straight from 1131, so lastTid is the newest tid issued before the
        // retry. In the stub, 1132 removes a tid from the open set before it checks the balance,
        // so a tid is never spent twice.
        ApolloPlatformNetRequestAPI.request(game, 1131, new JSONObject(), probe);
        long lastTid = probe.json.getLong("tid");

        PayDataManager.getInstance().setPersonalMoney(100, 0, 0);
        answerPayDialog();

        assertEquals(1, answer.calls);
        assertEquals(params.getLong("tid"), answer.json.getLong("tid"));
        // lastTid + 1 shows the retry asked 1131 for a fresh tid and did not reuse an earlier one.
        // Measuring from the probe keeps this true however many tids were issued before.
        assertEquals(lastTid + 1, params.getLong("tid"));
        assertEquals(70, ApolloUserAPI.getCurrentCoin(game));
        assertNoLoadingView();
    }
}
