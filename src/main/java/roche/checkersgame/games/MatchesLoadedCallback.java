/*
 * Waits for the result of loading matches and hands it unchanged to MainActivity.onMatchesLoaded,
 * keeping only the activity it was built with.
 */
package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class MatchesLoadedCallback implements ResultCallback<TurnBasedMultiplayer.LoadMatchesResult> {

    final MainActivity activity;

    MatchesLoadedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards to onMatchesLoaded on the activity.
     */
    @Override
    public void onResult(TurnBasedMultiplayer.LoadMatchesResult result) {
        activity.onMatchesLoaded(result);
    }
}
