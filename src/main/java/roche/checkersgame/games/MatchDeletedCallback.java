/*
 * Receives the result of a match-initiation request and passes it unchanged to
 * MainActivity.onMatchInitiated, holding only the activity it was built with.
 */
package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class MatchDeletedCallback implements ResultCallback<TurnBasedMultiplayer.InitiateMatchResult> {

    final MainActivity activity;

    MatchDeletedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same handling as MatchCreatedCallback: onMatchInitiated.
     */
    @Override
    public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
        activity.onMatchInitiated(result);
    }
}
