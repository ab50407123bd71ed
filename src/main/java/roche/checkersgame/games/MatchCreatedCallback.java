package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;

//Callbacks, used for calling the parent activity
class MatchCreatedCallback implements ResultCallback<com.google.android.gms.games.multiplayer.turnbased.k> {

    final MainActivity activity;

    MatchCreatedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards to onMatchInitiated, the same handling as MatchUpdatedCallback.
     */
    @Override
    public void onResult(com.google.android.gms.games.multiplayer.turnbased.k result) {
        activity.onMatchInitiated(result);
    }
}
