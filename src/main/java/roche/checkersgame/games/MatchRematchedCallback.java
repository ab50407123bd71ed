package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;

class MatchRematchedCallback implements ResultCallback<com.google.android.gms.games.multiplayer.turnbased.n> {

    final MainActivity activity;

    MatchRematchedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same handling as MatchReloadedCallback: onMatchLoaded.
     */
    @Override
    public void onResult(com.google.android.gms.games.multiplayer.turnbased.n result) {
        activity.onMatchLoaded(result);
    }
}
