package roche.checkersgame.games;

import org.json.JSONObject;

/**
 * Callback from a game board to the layout that holds it
 */
public interface MatchChangeListener {

    /**
     * Called when a match changes
     */
    public void onMatchChanged(GameState match, JSONObject data, boolean passTurn, boolean cpuMove);

}
