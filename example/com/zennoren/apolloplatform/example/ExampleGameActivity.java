/*
 * Exercises each part of the library once as the activity starts, logging every answer under one
 * tag. onCreate goes in order: slider with a Rank button, user and balance reads, sound flags,
 * four JSON requests, one raw bytes command, then the leaderboard and result screens. JSON replies
 * reach listeners built by logged, so each log line names its call.
 */
package com.zennoren.apolloplatform.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennoren.apolloplatform.lib.ApolloBuyAPI;
import com.zennoren.apolloplatform.lib.ApolloPlatformNetRequestAPI;
import com.zennoren.apolloplatform.lib.ApolloSingleGameAPI;
import com.zennoren.apolloplatform.lib.ApolloSliderAPI;
import com.zennoren.apolloplatform.lib.ApolloSoundAPI;
import com.zennoren.apolloplatform.lib.ApolloStorageAPI;
import com.zennoren.apolloplatform.lib.ApolloUserAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game inside the host app: when it starts, it calls each of the library's jobs once and logs
 * what comes back. It forwards its activity results, so a purchase parked behind the pay dialog
 * is settled.
 */
public class ExampleGameActivity extends Activity {

    /**
     * ExampleGameRun prints lines with this tag, so renaming it here alone hides them from that
     * run.
     */
    private static final String TAG = "ExampleGame";
    /**
     * One id for the Rank button, the submitted score and both screens opened at the end.
     */
    private static final int GAME_ID = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApolloSliderAPI.showSlider(this);
        ApolloSliderAPI.addButton(this, "Rank", null, v -> ApolloSingleGameAPI.openLeaderboard(this, GAME_ID));
        // createSliderIfNeeded gives back the slider that showSlider already added, not a second
        // one.
        Log.i(TAG, "slider: " + ApolloSliderAPI.createSliderIfNeeded(this).getClass().getSimpleName() + " shown with a Rank button");

        Log.i(TAG, "user: " + ApolloUserAPI.getCurrentUser(this) + ", inner id: " + ApolloUserAPI.getCurrentInnerId(this));
        Log.i(TAG, "coins: " + ApolloUserAPI.getCurrentCoin(this) + ", diamonds: " + ApolloUserAPI.getCurrentDiamond(this)
                + ", coupons: " + ApolloUserAPI.getCurrentCoupon(this));

        // Opposite values, so the log shows whether each getter reads its own flag.
        ApolloSoundAPI.setMusicFlag(this, false);
        ApolloSoundAPI.setAudioFlag(this, true);
        Log.i(TAG, "music: " + ApolloSoundAPI.getMusicFlag(this) + ", audio: " + ApolloSoundAPI.getAudioFlag(this));

        // JSONObject.put declares JSONException, hence the try; a throw there skips every request
        // after it.
        try {
            ApolloSingleGameAPI.submitScore(this, new JSONObject().put("game_id", GAME_ID).put("score", 310), logged("submitScore"));
            ApolloStorageAPI.writeNetStorage(this, new JSONObject().put("game_store", "{\"int32_1\":3,\"str_1\":\"level 2\"}"),
                    logged("writeNetStorage"));
            // Empty param; the user's inner id is supplied by the library, as ApolloStorageAPITest
            // shows.
            ApolloStorageAPI.readNetStorage(this, new JSONObject(), logged("readNetStorage"));
            // With too few coins this listener fires only after the pay dialog's result comes back
            // through onActivityResult.
            ApolloBuyAPI.buyCoin(this, new JSONObject().put("decr_coin_num", 30), logged("buyCoin"));
        } catch (JSONException e) {
            Log.e(TAG, "bad request", e);
        }

        ApolloPlatformNetRequestAPI.request(this, 2001, "ping".getBytes(), new ApolloPlatformNetRequestAPI.BytesRequestListener() {
            @Override
            public void onSuccess(byte[] responseData) {
                // Decoded with the platform's default charset.
                Log.i(TAG, "bytes command: " + new String(responseData));
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.i(TAG, "bytes command: error " + errorCode + " " + message);
            }
        });

        ApolloSingleGameAPI.openLeaderboard(this, GAME_ID);
        ApolloSingleGameAPI.openGameResult(this, GAME_ID, 310, 450);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ApolloBuyAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Errors are logged at info level too, not as errors.
     */
    private ApolloPlatformNetRequestAPI.JsonRequestListener logged(final String call) {
        return new ApolloPlatformNetRequestAPI.JsonRequestListener() {
            @Override
            public void onSuccess(JSONObject responseData) {
                Log.i(TAG, call + ": " + responseData);
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.i(TAG, call + ": error " + errorCode + " " + message);
            }
        };
    }
}
