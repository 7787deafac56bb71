/*
 * Stand-in for the host app's leaderboard screen (the host is not rebuilt here): a plain activity
 * that ApolloSingleGameAPI.openLeaderboard starts with the extra "gameId".
 */
package com.zennoren.apollo.modules.gamerank;

import android.app.Activity;

public class GameRankActivity extends Activity {
}
