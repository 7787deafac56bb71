/*
 * Single-player helpers: submitScore forwards the caller's JSON to request 1407 unchanged.
 * openLeaderboard and openGameResult start plugin activities found by class name, passing the game
 * id and scores as extras.
 */
package com.zennoren.apolloplatform.lib;

import android.content.Context;
import android.content.Intent;

import com.zennoren.apolloplatform.lib.tools.Warn;

import org.json.JSONObject;

/**
 *  单机游戏
 */
public class ApolloSingleGameAPI {

    /**
     * 单机游戏上报局面
     * @param context context参数
     * @param param JSONObject参数
     * @param listener listener
     */
    public static void submitScore(Context context, JSONObject param, ApolloPlatformNetRequestAPI.JsonRequestListener listener) {
        ApolloPlatformNetRequestAPI.request(context, 1407, param, listener);
    }

    /**
     * 排行榜
     * @param context context
     * @param gameId gameId
     */
    public static void openLeaderboard(Context context, int gameId) {
        try {
            // If the class is missing or the start fails, the error is logged through Warn and
            // ignored, and the caller gets no signal.
            Class<?> clazz = Class.forName("com.zennoren.apollo.modules.gamerank.GameRankActivity", true, context.getApplicationContext().getClassLoader());
            Intent intent = new Intent(context, clazz);
            intent.putExtra("gameId", gameId);
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, and any Context is accepted here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Warn.w(e);
        }
    }

    /**
     * 游戏结果
     * @param context context
     * @param gameId gameId
     * @param score score
     * @param highestScore highestScore
     */
    public static void openGameResult(Context context, int gameId, int score, int highestScore) {
        try {
            Class<?> clazz = Class.forName("com.zennoren.apollo.modules.singlegame.SingleGameResultActivity", true, context.getApplicationContext().getClassLoader());
            Intent intent = new Intent(context, clazz);
            // The extra keys here differ from the leaderboard's "gameId"; each key must match what
            // the target activity reads.
            intent.putExtra("param_game_id", gameId);
            intent.putExtra("param_score", score);
            intent.putExtra("param_highest_score", highestScore);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Warn.w(e);
        }
    }
}
