// Stand-in for Google Play games services: a snapshot of a turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Set;

/**
 * An interface in Play Games; here a class whose constructor keeps the passed list, set and array
 * as given.
 */
public class TurnBasedMatch {

    // Every turn status: invited, my turn, their turn, complete.
    public static final int[] MATCH_TURN_STATUS_ALL = {0, 1, 2, 3};

    private final String id;
    private final int variant;
    private final int status;
    private final ArrayList<Participant> participants;
    private final Set<String> joined;
    private final String pendingParticipantId;
    private final byte[] data;
    private final long lastUpdated;
    private final boolean canRematch;

    public TurnBasedMatch(String id, int variant, int status, ArrayList<Participant> participants, Set<String> joined,
                          String pendingParticipantId, byte[] data, long lastUpdated, boolean canRematch) {
        this.id = id;
        this.variant = variant;
        this.status = status;
        this.participants = participants;
        this.joined = joined;
        this.pendingParticipantId = pendingParticipantId;
        this.data = data;
        this.lastUpdated = lastUpdated;
        this.canRematch = canRematch;
    }

    public String getMatchId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public boolean canRematch() {
        return canRematch;
    }

    // Never, there is no offline cache.
    public boolean isLocallyModified() {
        return false;
    }

    public String getParticipantId(String playerId) {
        for (Participant participant : participants) {
            if (participant.getPlayerId().equals(playerId))
                return participant.getParticipantId();
        }
        return null;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (Participant participant : participants)
            ids.add(participant.getParticipantId());
        return ids;
    }

    public Participant getParticipant(String participantId) {
        for (Participant participant : participants) {
            if (participant.getParticipantId().equals(participantId))
                return participant;
        }
        return null;
    }

    public String getPendingParticipantId() {
        return pendingParticipantId;
    }

    public int getVariant() {
        return variant;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdated;
    }

    public int getTurnStatus(String playerId) {
        String participantId = getParticipantId(playerId);
        if (participantId != null && !joined.contains(participantId))
            return 0;
        if (status == 2)
            return 3;
        return participantId != null && participantId.equals(pendingParticipantId) ? 1 : 2;
    }
}
