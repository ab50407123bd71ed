/*
 * Result callback for a turn-based request yielding an InitiateMatchResult; it hands the result to
 * the activity, which does all the handling, and keeps no other state.
 */
package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class MatchUpdatedCallback implements ResultCallback<TurnBasedMultiplayer.InitiateMatchResult> {

    final MainActivity activity;

    MatchUpdatedCallback(MainActivity activity) {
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
