/*
 * Result callback for a turn-based request yielding a LoadMatchResult; it hands the result to the
 * activity, which does all the handling, and keeps no other state.
 */
package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class MatchRemovedCallback implements ResultCallback<TurnBasedMultiplayer.LoadMatchResult> {

    final MainActivity activity;

    MatchRemovedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same handling as MatchLeftCallback: onMatchUpdated.
     */
    @Override
    public void onResult(TurnBasedMultiplayer.LoadMatchResult result) {
        activity.onMatchUpdated(result);
    }
}
