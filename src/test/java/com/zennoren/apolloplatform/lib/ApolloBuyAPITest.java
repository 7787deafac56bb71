package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ApolloBuyAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    private void assertNoLoadingView() {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof ApolloLoadingPacMan);
        }
    }

    /** The pay dialog was opened for result; the host runs it and hands its result back to the game. */
    private void answerPayDialog() {
        ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(PayDialogProxyActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(95535, opened.requestCode);
        assertEquals(2, opened.intent.getIntExtra("dialogType", -1));
        PayDialogProxyActivity pay = Robolectric.buildActivity(PayDialogProxyActivity.class, opened.intent).setup().get();
        shadowOf(game).receiveResult(opened.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void buyCoinSpendsWithTheTidThat1131Issued() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(100, 50, 0);
        JSONObject params = new JSONObject().put("decr_coin_num", 30);
        Answer answer = new Answer();
        ApolloBuyAPI.buyCoin(game, params, answer);

        assertEquals(1, answer.calls);
        assertEquals(params.getLong("tid"), answer.json.getLong("tid"));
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
    public void shortBalanceWaitsForThePayDialogThenFails() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(10, 5, 0);
        Answer coins = new Answer();
        ApolloBuyAPI.buyCoin(game, new JSONObject().put("decr_coin_num", 30), coins);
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
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void parkedPurchaseToppedUpMeanwhileIsRetriedWithANewTid() throws Exception {
        PayDataManager.getInstance().setPersonalMoney(10, 0, 0);
        JSONObject params = new JSONObject().put("decr_coin_num", 30);
        Answer answer = new Answer();
        ApolloBuyAPI.buyCoin(game, params, answer);
        Answer probe = new Answer();
        ApolloPlatformNetRequestAPI.request(game, 1131, new JSONObject(), probe);
        long lastTid = probe.json.getLong("tid");

        PayDataManager.getInstance().setPersonalMoney(100, 0, 0);
        answerPayDialog();

        assertEquals(1, answer.calls);
        assertEquals(params.getLong("tid"), answer.json.getLong("tid"));
        assertEquals(lastTid + 1, params.getLong("tid"));
        assertEquals(70, ApolloUserAPI.getCurrentCoin(game));
        assertNoLoadingView();
    }
}
