/*
 * Handles the result of a turn update for a captured match: the match is removed from the
 * activity's list, the activity loads the result, then a rematch of the captured match is offered
 * if the activity's current match allows one.
 */
package roche.checkersgame.games;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class MatchTurnCallback implements ResultCallback<TurnBasedMultiplayer.UpdateMatchResult> {

    final MainActivity activity;
    final GameState match;

    MatchTurnCallback(MainActivity activity, GameState match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
        activity.matchListLayout.removeMatchById(match.getMatchId());
        activity.onMatchLoaded(result);
        if (activity.currentMatch.canRematch()){
            activity.offerRematch(match);
        }
    }
}
