/*
 * Requests sent to the host: pick opponents, answer invitations, or start a computer game.
 */
package roche.checkersgame.games;

public interface MatchActionCallback {

    void choosePlayers(int variant);

    void declineInvitation(String matchId);

    void acceptInvitation(String matchId);

    void startComputerMatch(int variant, int difficulty);
}
