// Stand-in for Google Play games services: what the results of initiating, loading and updating a match hold.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

public class MatchResult {

    private final Status status;
    private final TurnBasedMatch match;

    MatchResult(Status status, TurnBasedMatch match) {
        this.status = status;
        this.match = match;
    }

    public Status b() {
        return status;
    }

    public TurnBasedMatch c() {
        return match;
    }
}
