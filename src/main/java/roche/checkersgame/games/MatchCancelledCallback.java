package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;

class MatchCancelledCallback implements ResultCallback<com.google.android.gms.games.multiplayer.turnbased.j> {

    final MainActivity activity;

    MatchCancelledCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards to onMatchCancelled on the activity.
     */
    @Override
    public void onResult(com.google.android.gms.games.multiplayer.turnbased.j result) {
        activity.onMatchCancelled(result);
    }
}
