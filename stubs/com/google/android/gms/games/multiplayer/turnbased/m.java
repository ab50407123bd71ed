// Stand-in for Google Play games services: the result of loading a player's invitations and matches.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.Invitation;

import java.util.List;

public class m {

    private final Status status;
    private final List<Invitation> invitations;
    private final List<TurnBasedMatch> matches;

    public m(Status status, List<Invitation> invitations, List<TurnBasedMatch> matches) {
        this.status = status;
        this.invitations = invitations;
        this.matches = matches;
    }

    public Status b() {
        return status;
    }

    public List<Invitation> getInvitations() {
        return invitations;
    }

    public List<TurnBasedMatch> getMatches() {
        return matches;
    }
}
