package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;

class MatchUpdatedCallback implements ResultCallback<com.google.android.gms.games.multiplayer.turnbased.k> {

    final MainActivity activity;

    MatchUpdatedCallback(MainActivity activity) {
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
