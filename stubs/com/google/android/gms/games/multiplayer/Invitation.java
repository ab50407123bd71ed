// Stand-in for Google Play games services: an invitation to a turn-based match (its id is the match id).
package com.google.android.gms.games.multiplayer;

/**
 * An interface in Play Games; here a class built by its constructor.
 */
public class Invitation {

    private final String id;
    private final Participant inviter;
    private final int variant;
    private final long creationTimestamp;

    public Invitation(String id, Participant inviter, int variant, long creationTimestamp) {
        this.id = id;
        this.inviter = inviter;
        this.variant = variant;
        this.creationTimestamp = creationTimestamp;
    }

    public String getInvitationId() {
        return id;
    }

    public Participant getInviter() {
        return inviter;
    }

    public int getVariant() {
        return variant;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }
}
