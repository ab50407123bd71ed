/*
 * Result callback for a turn-based request yielding an UpdateMatchResult; it hands the result to
 * the activity, which does all the handling, and keeps no other state.
 */
package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class MatchReloadedCallback implements ResultCallback<TurnBasedMultiplayer.UpdateMatchResult> {

    final MainActivity activity;

    MatchReloadedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same handling as MatchRematchedCallback: onMatchLoaded.
     */
    @Override
    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
        activity.onMatchLoaded(result);
    }
}
