// Stand-in for BaseGameUtils: the sign-in helper, which keeps the device's player and sign-in flags.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GameServer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.util.UUID;

public class GameHelper {

    final GoogleApiClient client;
    private final BaseGameActivity activity;
    private final SharedPreferences prefs;
    private int maxAttempts = 3;
    private int attempts;

    public GameHelper(BaseGameActivity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("games_sign_in", Context.MODE_PRIVATE);
        if (!prefs.contains("player_id")) {
            prefs.edit()
                    .putString("player_id", "player-" + UUID.randomUUID())
                    .putString("player_name", "Player")
                    .apply();
        }
        client = new GoogleApiClient(activity, prefs.getString("player_id", null), prefs.getString("player_name", "Player"));
        client.setOnConnected(activity::onSignInSucceeded);
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAttempts = max;
    }

    // Will it sign in by itself at start.
    public boolean willSignInOnStart() {
        return prefs.getBoolean("consented", false) && !prefs.getBoolean("signed_out", false);
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    // Was the activity opened for a turn-based match.
    public boolean hasTurnBasedMatch() {
        return getTurnBasedMatch() != null;
    }

    public TurnBasedMatch getTurnBasedMatch() {
        Intent intent = activity.getIntent();
        // The library takes the match from the connection hint on sign-in; here it is read from
        // the launch intent and loaded from the server on each call.
        String matchId = intent == null ? null : intent.getStringExtra("turn_based_match_id");
        return matchId == null ? null : GameServer.get(activity).load(client, matchId).getMatch();
    }

    public void signOut() {
        client.disconnect();
        prefs.edit().putBoolean("signed_out", true).apply();
    }

    void autoSignIn() {
        // Here every automatic try counts, in memory only; the library counts sign-ins the player
        // cancelled, kept in preferences.
        if (willSignInOnStart() && attempts < maxAttempts) {
            attempts++;
            client.connect();
        }
    }

    void beginUserInitiatedSignIn() {
        if (client.isConnecting() || client.isConnected())
            return;
        if (!prefs.getBoolean("consented", false)) {
            activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN_CONSENT"), 9001);
        } else {
            prefs.edit().putBoolean("signed_out", false).apply();
            client.connect();
        }
    }

    void onSignInResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            prefs.edit().putBoolean("consented", true).putBoolean("signed_out", false).apply();
            client.connect();
        }
    }
}
