package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;

class MatchesLoadedCallback implements ResultCallback<com.google.android.gms.games.multiplayer.turnbased.m> {

    final MainActivity activity;

    MatchesLoadedCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards to onMatchesLoaded on the activity.
     */
    @Override
    public void onResult(com.google.android.gms.games.multiplayer.turnbased.m result) {
        activity.onMatchesLoaded(result);
    }
}
