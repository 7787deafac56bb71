/*
 * Stand-in for the host app's single-game result screen (the host is not rebuilt here): a plain
 * activity that ApolloSingleGameAPI.openGameResult starts with its score extras.
 */
package com.zennoren.apollo.modules.singlegame;

import android.app.Activity;

public class SingleGameResultActivity extends Activity {
}
