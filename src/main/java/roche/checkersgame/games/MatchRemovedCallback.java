package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;

class MatchRemovedCallback implements ResultCallback<com.google.android.gms.games.multiplayer.turnbased.l> {

    final MainActivity activity;

    MatchRemovedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same handling as MatchLeftCallback: onMatchUpdated.
     */
    @Override
    public void onResult(com.google.android.gms.games.multiplayer.turnbased.l result) {
        activity.onMatchUpdated(result);
    }
}
