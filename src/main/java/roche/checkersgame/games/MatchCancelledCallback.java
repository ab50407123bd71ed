/*
 * Receives the result of a turn-based match cancel request and hands it to the activity, which
 * does all the handling; only that activity reference is kept.
 */
package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class MatchCancelledCallback implements ResultCallback<TurnBasedMultiplayer.CancelMatchResult> {

    final MainActivity activity;

    MatchCancelledCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards to onMatchCancelled on the activity.
     */
    @Override
    public void onResult(TurnBasedMultiplayer.CancelMatchResult result) {
        activity.onMatchCancelled(result);
    }
}
