/*
 * Lets GameLayout report moves with their data and turn-pass flag, finished games, and wins not
 * yet recorded.
 */
package roche.checkersgame.games;

import org.json.JSONObject;

public interface GameLayoutCallback {

    public void onMoveMade(GameState match, JSONObject data, boolean passTurn);

    public void onGameOver(GameState match);

    public void onGameWon(int gameType);

}
