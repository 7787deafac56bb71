/*
 * Checks that a submitted score reaches the stub server unchanged, and that the leaderboard and
 * result screens start with their ids and scores as intent extras.
 */
package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zennoren.apollo.modules.gamerank.GameRankActivity;
import com.zennoren.apollo.modules.singlegame.SingleGameResultActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApolloSingleGameAPITest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void submitScoreSendsTheParamAsGiven() throws Exception {
        Answer answer = new Answer();
        ApolloSingleGameAPI.submitScore(context, new JSONObject().put("score", 310).put("game_id", 12), answer);

        // The stub's 1407 replies with a copy of what it got, so comparing the whole string
        // catches any added, dropped or changed key.
        assertEquals("{\"score\":310,\"game_id\":12}", answer.json.toString());
    }

    @Test
    public void leaderboardOpensWithTheGameId() {
        ApolloSingleGameAPI.openLeaderboard(context, 12);

        // Started from the application context, so Robolectric records the start on the
        // application's shadow.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(GameRankActivity.class.getName(), started.getComponent().getClassName());
        // A missing extra reads as -1, so this also proves the key name.
        assertEquals(12, started.getIntExtra("gameId", -1));
    }

    @Test
    public void gameResultOpensWithTheScores() {
        ApolloSingleGameAPI.openGameResult(context, 12, 310, 450);

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(SingleGameResultActivity.class.getName(), started.getComponent().getClassName());
        // Three distinct numbers, so any swapped extra fails.
        assertEquals(12, started.getIntExtra("param_game_id", -1));
        assertEquals(310, started.getIntExtra("param_score", -1));
        assertEquals(450, started.getIntExtra("param_highest_score", -1));
    }
}
