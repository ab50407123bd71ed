package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;

class MatchDeletedCallback implements ResultCallback<com.google.android.gms.games.multiplayer.turnbased.k> {

    final MainActivity activity;

    MatchDeletedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same handling as MatchCreatedCallback: onMatchInitiated.
     */
    @Override
    public void onResult(com.google.android.gms.games.multiplayer.turnbased.k result) {
        activity.onMatchInitiated(result);
    }
}
