// Stand-in for Google Play games services: a participant of a match.
package com.google.android.gms.games.multiplayer;

/**
 * An interface in Play Games; here a class built by its constructor.
 */
public class Participant {

    private final String participantId;
    private final String playerId;
    private final String displayName;

    public Participant(String participantId, String playerId, String displayName) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
