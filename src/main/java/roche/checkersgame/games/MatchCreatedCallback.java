package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

//Callbacks, used for calling the parent activity
class MatchCreatedCallback implements ResultCallback<TurnBasedMultiplayer.InitiateMatchResult> {

    final MainActivity activity;

    MatchCreatedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards to onMatchInitiated, the same handling as MatchUpdatedCallback.
     */
    @Override
    public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
        activity.onMatchInitiated(result);
    }
}
